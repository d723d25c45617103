/*
 * Walks a directory tree from the root given at construction and returns the regular files it
 * finds, as an array. The walk stops adding once the shared list holds more than 5000 entries.
 * getFilesWithReport also posts an event bus event for each file directly inside the root, while
 * getFiles only collects. Both public methods replace fileList before walking, so each call
 * discards the previous result. The private walkers return at once if neither public method has
 * run yet.
 */
package app.filescan;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件扫描类，文件扫描器
 */

public class FileScanner {
    private File rootDir;
    /**
     * Accumulator shared by both walkers and the public methods. It is null until a public method
     * creates it.
     */
    private ArrayList<File> fileList;
    private FileTypeFilter filter;
    public ScanEvents.FileEvent fileEvent;

    public FileScanner(File dir, int fileType) {
        this.rootDir = dir;
        this.filter = new FileTypeFilter(fileType);
    }

    /**
     * 递归获取当前文件夹下的所有文件（最多约 5000 个），
     * 并通过事件总线报告当前文件夹中文件的文件名
     */
    private void reportFiles(File dir) {
        if(this.fileList == null)
            return;
        // The cap is checked before every add, so the list can reach 5001 entries: at size 5000
        // the check fails to stop the walk and one more file is added.
        if(fileList.size() > 5000)
            return;
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a readable directory, so that branch simply ends.
        if (files == null)
            return;
        if (files.length == 0)
            return;
        for (File file : files) {
            if(fileList == null || fileList.size() > 5000)
                return;
            Log.e("TAG",file.getPath());
            if (file.isDirectory()) {
                // Subdirectories go through collectFiles, not reportFiles, so only files directly
                // inside the root get events; deeper files are collected without posting.
                collectFiles(file);
            } else if (file.isFile()){
                // One event object per getFilesWithReport call is reused for every post, with only
                // its path overwritten.
                fileEvent.path = file.getName();
                EventBus.getDefault().post(fileEvent);
                if(fileList != null)
                    fileList.add(file);
            }
        }
    }

    /**
     * 递归获取当前文件夹下的所有文件（最多约 5000 个）
     */
    private void collectFiles(File dir) {
        if(this.fileList == null)
            return;
        if(fileList.size() > 5000)
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        if (files.length == 0)
            return;
        for (File file : files) {
            if(fileList == null || fileList.size() > 5000)
                return;
            Log.e("TAG",file.getPath());
            if (file.isDirectory()) {
                collectFiles(file);
            } else if (file.isFile()){
                if(fileList != null)
                    fileList.add(file);
            }
        }
    }


    /**
     * 获取全部File对象，并通过事件总线报告扫描到的文件名
     */
    public File[] getFilesWithReport() {
        File[] files;
        fileEvent = new ScanEvents.FileEvent();
        fileList = new ArrayList<File>();
        reportFiles(rootDir);
        // The array is sized from the list after the walk, so an empty or unreadable root yields a
        // zero-length array rather than null.
        files = new File[fileList.size()];
        if (files.length != 0) {
            for (int i = 0; i < fileList.size(); i++) {
                files[i] = fileList.get(i);
            }
        }
        return files;
    }

    public File[] getFiles() {
        File[] files;
        fileList = new ArrayList<File>();
        collectFiles(rootDir);
        files = new File[fileList.size()];
        if (files.length != 0) {
            for (int i = 0; i < fileList.size(); i++) {
                files[i] = fileList.get(i);
            }
        }
        return files;
    }

}
