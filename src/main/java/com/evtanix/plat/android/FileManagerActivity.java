package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.evtanix.android.component.FileManagerList;

import java.io.File;

/**
 * Hosts FileManagerList: the cache button browses the app's own files from rootPath, where files
 * are checked and copied; the SD card button browses the external storage, where they are pasted.
 */
public class FileManagerActivity extends Activity implements View.OnClickListener {

    /** The app's data directory; FileManagerList goes up no further than this. */
    public static String rootPath;

    private FileManagerList fileManagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootPath = getFilesDir().getParent();
        setContentView(R.layout.file_manager);
        fileManagerList = (FileManagerList) findViewById(R.id.file_manager_list);
        findViewById(R.id.file_type_cache).setOnClickListener(this);
        findViewById(R.id.file_type_scard).setOnClickListener(this);
        showFiles(FileManagerList.FILE_TYPE_CACHE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_type_scard) {
            showFiles(FileManagerList.FILE_TYPE_SCARD);
        } else {
            showFiles(FileManagerList.FILE_TYPE_CACHE);
        }
    }

    private void showFiles(int type) {
        fileManagerList.setmCurrentFileType(type);
        if (type == FileManagerList.FILE_TYPE_SCARD) {
            fileManagerList.scanFile(Environment.getExternalStorageDirectory());
        } else {
            fileManagerList.scanFile(new File(rootPath));
        }
    }
}
