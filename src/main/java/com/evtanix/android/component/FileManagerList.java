/*
 * Browses directories and copies checked files from one place to another through an in-memory
 * clipboard. setmCurrentFileType picks one of two modes: the cache mode shows checkboxes with copy
 * and select buttons, while the SD card mode shows a paste button. scanFile loads a directory's
 * children into FileEntry rows that FileListAdapter renders. Copy stores the checked files in
 * clipboardFiles, and paste runs CopyFilesTask, which copies them into currentDir on a worker
 * thread and then rescans it. A scan in cache mode empties the clipboard, so it survives only
 * scans made in SD card mode.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.plat.android.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.evtanix.util.io.FileUtils;
import unnamed.FileManagerCheckedListener;

public class FileManagerList extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LayoutInflater inflater;

	private Button parentButton;

	private Button copyButton;

	private Button pasteButton;

	private Button selectAllButton;

	private Button deselectAllButton;

	private ListView fileListView;

	private ProgressDialog copyProgress;

	private FileListAdapter listAdapter;

	private List<FileEntry> fileEntries;

	private File currentDir;

	/**
	 * Files chosen by copy; null or empty means there is nothing to paste.
	 */
	private File[] clipboardFiles;

	/**
	 * Holds FILE_TYPE_CACHE or FILE_TYPE_SCARD; in updateButtons any value other than
	 * FILE_TYPE_CACHE gets the SD card buttons.
	 */
	private int fileType = 0;

	public final static int FILE_TYPE_CACHE = 0;

	public final static int FILE_TYPE_SCARD = 1;

	/**
	 * Static accessors expose the row list and the copy button to code outside this class.
	 */
	public static List getFileEntries(FileManagerList list) {
		return list.fileEntries;
	}

	public static Button getCopyButton(FileManagerList list) {
		return list.copyButton;
	}

	public FileManagerList(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fileListView = (ListView) findViewById(R.id.file_list);
		parentButton = (Button) findViewById(R.id.parent_button);
		parentButton.setOnClickListener(this);
		copyButton = (Button) findViewById(R.id.copy_button);
		copyButton.setOnClickListener(this);
		pasteButton = (Button) findViewById(R.id.paste_button);
		pasteButton.setOnClickListener(this);
		selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(this);
		deselectAllButton = (Button) findViewById(R.id.de_select_all);
		deselectAllButton.setOnClickListener(this);
		listAdapter = new FileListAdapter();
		fileListView.setAdapter(listAdapter);
		fileListView.setOnItemClickListener(this);
	}

	/**
	 * Needs onFinishInflate to have run first, since updateButtons uses the buttons found there.
	 */
	public void setmCurrentFileType(int type) {
		fileType = type;
		updateButtons();
	}

	private void updateButtons() {
		if (fileType == FILE_TYPE_CACHE) {
			copyButton.setVisibility(View.VISIBLE);
			pasteButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.VISIBLE);
			deselectAllButton.setVisibility(View.VISIBLE);
		} else {
			copyButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.GONE);
			deselectAllButton.setVisibility(View.GONE);
			pasteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fileEntries != null && position < fileEntries.size()) {
			scanFile(fileEntries.get(position).file);
		}
	}

	/**
	 * Does nothing for a null or missing path and only toasts for a plain file. For a directory,
	 * it makes it current and disables the parent button at the app root or the external storage
	 * root. It also disables copy and replaces the rows with unchecked entries. If the child
	 * listing is null, currentDir still changes but the rows and the paste button keep their old
	 * state.
	 */
	public void scanFile(File f) {
		if (f != null) {
			if (f.exists()) {
				if (!f.isDirectory()) {
					Toast.makeText(getContext(), "只能浏览目录", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				currentDir = f;
				if (f.getPath().equals(FileManagerActivity.rootPath)
						|| f.getPath().equals(
								Environment.getExternalStorageDirectory()
										.getPath())) {
					parentButton.setEnabled(false);
				} else {
					parentButton.setEnabled(true);
				}
				copyButton.setEnabled(false);
				File[] files = FileUtils.getChildFiles(f);
				ArrayList<FileEntry> models = new ArrayList<FileEntry>();
				if (files != null) {
					for (File subFile : files) {
						models.add(new FileEntry(subFile, false));
					}
					// In SD card mode, paste is enabled only while the clipboard holds files; in
					// any other mode the scan empties the clipboard.
					if (fileType == FILE_TYPE_SCARD) {
						if (clipboardFiles != null && clipboardFiles.length > 0) {
							pasteButton.setEnabled(true);
						} else {
							pasteButton.setEnabled(false);
						}
					} else {
						clipboardFiles = null;
					}
					setModels(models);
				}
			}
		}

	}

	public void setModels(List<FileEntry> models) {
		fileEntries = models;
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	private void setAllChecked(boolean checked) {
		if (fileEntries != null) {
			for (FileEntry fileEntry : fileEntries) {
				fileEntry.setChecked(checked);
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.parent_button) {
			// Going up stops at a missing or parentless directory and at either root that scanFile
			// treats as the top.
			if (currentDir == null
					|| !currentDir.exists()
					|| currentDir.getParentFile() == null
					|| !currentDir.getParentFile().isDirectory()) {
				Toast.makeText(getContext(), "已经后退到根目录", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (currentDir.getPath().equals(FileManagerActivity.rootPath)
						|| currentDir.getPath().equals(
								Environment.getExternalStorageDirectory()
										.getPath())) {
					Toast.makeText(getContext(), "已经后退到根目录！",
							Toast.LENGTH_SHORT).show();
				} else {
					scanFile(currentDir.getParentFile());
				}
			}
		} else if (id == R.id.copy_button) {
			if (listAdapter != null) {
				// getCheckedFiles never returns null, so an empty selection yields an empty array
				// and the nothing-chosen toast.
				clipboardFiles = listAdapter.getCheckedFiles();
				String msg;
				if (clipboardFiles == null || clipboardFiles.length <= 0) {
					msg = "没有选择要拷贝的文件！";
				} else {
					msg = "选择的文件已拷贝可以粘贴了";
				}
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			} else {
				clipboardFiles = null;
				Toast.makeText(getContext(), "拷贝文件失败！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == R.id.paste_button) {
			if (clipboardFiles != null && clipboardFiles.length > 0) {
				// The clipboard array is handed to the task, which copies into whatever currentDir
				// is when the background work runs.
				new CopyFilesTask().execute(clipboardFiles);
			} else {
				Toast.makeText(getContext(), "还没有拷贝要粘贴的文件",
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.select_all) {
			setAllChecked(true);
		} else if (id == R.id.de_select_all) {
			setAllChecked(false);
		}
	}

	static class ItemViewHolder {
		TextView nameText;
		CheckBox checkBox;
	}

	public class FileListAdapter extends BaseAdapter {

		/** The list this adapter fills (read by FileManagerCheckedListener). */
		public final FileManagerList outer = FileManagerList.this;

		@Override
		public int getCount() {
			return fileEntries == null ? 0 : fileEntries.size();
		}

		@Override
		public Object getItem(int position) {
			return fileEntries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Collects the files of checked rows in list order, returning an empty array when no row
		 * is checked or there are no rows.
		 */
		public File[] getCheckedFiles() {
			List<File> cfiles = new ArrayList<File>();
			if (fileEntries != null) {
				for (FileEntry fileEntry : fileEntries) {
					if (fileEntry.checked) {
						cfiles.add(fileEntry.file);
					}
				}
			}
			return cfiles.toArray(new File[0]);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FileEntry entry = fileEntries.get(position);
			if (entry == null) {
				return null;
			}
			View view = null;
			ItemViewHolder viewHolder = null;
			if (convertView == null) {
				// New rows keep their name and checkbox in an ItemViewHolder tag, so recycled rows
				// skip the view lookups.
				view = inflater.inflate(R.layout.file_manage_item, null);
				viewHolder = new ItemViewHolder();
				viewHolder.nameText = (TextView) view
						.findViewById(R.id.file_name);
				viewHolder.checkBox = (CheckBox) view
						.findViewById(R.id.file_checked);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				if (viewHolder.nameText != null && entry != null) {
					viewHolder.nameText.setText(entry.file.getName());
					// The old listener is removed first, so setting a recycled checkbox to this
					// row's state does not report a change for the position it showed before.
					viewHolder.checkBox.setOnCheckedChangeListener(null);
					viewHolder.checkBox.setChecked(entry.checked);
				}
				if (fileType == FILE_TYPE_CACHE) {
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					if (viewHolder.checkBox != null) {
						// A fresh listener is built with this adapter and this row's position each
						// time the row is bound.
						viewHolder.checkBox
								.setOnCheckedChangeListener(new FileManagerCheckedListener(
										this, position));
					}
				} else {
					viewHolder.checkBox.setVisibility(View.GONE);
				}
			}
			return view;
		}

	}

	public class FileEntry {
		private File file;

		private boolean checked = false;

		public FileEntry(File file, boolean checked) {
			this.file = file;
			this.checked = checked;
		}

		public void setChecked(boolean isChecked) {
			this.checked = isChecked;
		}
	}

	public class CopyFilesTask extends AsyncTask<File[], Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses a dialog that exists but is hidden; otherwise it builds one that neither back
			// nor outside touches can close, so the user waits for the copy.
			if (copyProgress != null && !copyProgress.isShowing()) {
				copyProgress.show();
			} else {
				copyProgress = new ProgressDialog(getContext());
				copyProgress.setCancelable(false);
				copyProgress.setCanceledOnTouchOutside(false);
				copyProgress.setMessage("正在拷贝文件....");
				copyProgress.show();
			}
		}

		/**
		 * Runs on the worker thread through doInBackground, copying the first argument array into
		 * currentDir; it always returns null.
		 */
		protected Integer copyFiles(File[]... fs) {
			File[] files = fs[0];
			FileUtils.copyFiles(files, currentDir);
			return null;
		}

		/**
		 * Runs on the UI thread after the copy: it hides the dialog, empties the clipboard and
		 * rescans currentDir so the pasted files appear.
		 */
		protected void onCopyFinished(Integer result) {
			super.onPostExecute(result);
			if (copyProgress != null && copyProgress.isShowing()) {
				copyProgress.dismiss();
				copyProgress = null;
			}
			clipboardFiles = null;
			scanFile(currentDir);
			Toast.makeText(getContext(), "拷贝完成", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Integer doInBackground(File[]... params) {
			return copyFiles(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onCopyFinished(result);
		}

	}
}
