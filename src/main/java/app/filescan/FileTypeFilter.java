/*
 * Decides which directory entries match a numeric type: types 6 and 7 accept directories whose
 * names end with one of the type's suffixes. Type 9 accepts regular files over 30 MB last modified
 * before a cutoff. Every other type accepts regular files whose names end with one of the type's
 * suffixes. Each call to accept also posts a FileEvent on the event bus, whether or not the entry
 * matches.
 */
package app.filescan;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;

/**
 * 文件过滤器
 */

public class FileTypeFilter implements FilenameFilter {

    private int fileType;

    /**
     * Age cutoff for type 9, set once in the constructor.
     */
    private Calendar calendar;
    private String[] suffixes;

    public FileTypeFilter(int type) {
        this.fileType = type;
        calendar = Calendar.getInstance();
        // The cutoff is three hours before the filter was built, not before each check. A filter
        // built at 12:00 keeps the 09:00 cutoff however long it lives.
        calendar.add(Calendar.HOUR, -3);
        // Picks the suffix list for the type. A type with no case here is only logged and leaves
        // suffixes unset.
        switch (fileType) {
            case 0:
                suffixes = FileSuffixes.SUFFIXES_0;
                break;
            case 1:
                suffixes = FileSuffixes.SUFFIXES_1;
                break;
            case 2:
                suffixes = FileSuffixes.SUFFIXES_2;
                break;
            case 3:
                suffixes = FileSuffixes.SUFFIXES_3;
                break;
            case 5:
                suffixes = FileSuffixes.SUFFIXES_5;
                break;
            case 6:
                suffixes = FileSuffixes.SUFFIXES_6;
                break;
            case 7:
                suffixes = FileSuffixes.SUFFIXES_7;
                break;
            case 8:
                suffixes = FileSuffixes.SUFFIXES_8;
                break;
            case 9:
                suffixes = FileSuffixes.SUFFIXES_9;
                break;
            default:
                Log.e("fliter ", "未知的类型");
                break;
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        boolean flag = false;
        File file;
        file = new File(dir.getPath() + File.separator + name);
        ScanEvents.FileEvent fileEvent = new ScanEvents.FileEvent();
        // The posted path is the bare name with a leading separator, not the full path built just
        // above.
        fileEvent.path = File.separator + name;
        EventBus.getDefault().post(fileEvent);

        switch (fileType) {
            case 6:
            case 7:
                if (file.isDirectory()) {
                    for (String suffix : suffixes) {
                        // endsWith is case-sensitive, and matching only sets the flag, so later
                        // suffixes are still checked.
                        if (name.endsWith(suffix)) {
                            flag = true;
                        }
                    }
                }
                break;
            case 9:
                // 大于 30MB 且修改时间早于三小时前的文件
                if (file.isFile()) {
                    // 31457280 is 30 × 1024 × 1024. A 40 MB file last modified four hours before
                    // construction is accepted; the same file modified two hours before is
                    // rejected.
                    if (file.length() > 31457280) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(file.lastModified());
                        if (calendar.before(this.calendar))
                            flag = true;
                    }
                }
                break;
            default:
                if (file.isFile()) {
                    for (String suffix : suffixes) {
                        if (name.endsWith(suffix)) {
                            flag = true;
                        }
                    }
                }
                break;
        }
        return flag;
    }
}
