/*
 * Keeps a file list's checked state in step with its checkboxes. On a change it marks the entry at
 * this row's position, then enables the copy button only while at least one file is checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.component.FileManagerList;

import java.io.File;

public class FileManagerCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final FileManagerList.FileListAdapter adapter;
	final int position;
	
	public FileManagerCheckedListener(FileManagerList.FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean selected) {
		// An out-of-range position or a missing list leaves every state untouched, the button
		// included.
		if (FileManagerList.getFileEntries(this.adapter.outer) != null &&
				FileManagerList.getFileEntries(this.adapter.outer).size() > this.position) {
			FileManagerList.FileEntry entry = (FileManagerList.FileEntry) FileManagerList.getFileEntries(this.adapter.outer).get(this.position);
			// Set before getCheckedFiles so the result includes this change: unchecking the only
			// checked file gives an empty result and disables copy.
			entry.setChecked(selected);
			File[] fileChecked = adapter.getCheckedFiles();
			if (fileChecked != null && fileChecked.length > 0) {
				FileManagerList.getCopyButton(this.adapter.outer).setEnabled(true);
			} else {
				FileManagerList.getCopyButton(this.adapter.outer).setEnabled(false);
			}
		}
	}
}
