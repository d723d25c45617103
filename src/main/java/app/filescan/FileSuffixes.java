package app.filescan;

/**
 * 各扫描类型的后缀列表
 */
public class FileSuffixes {
    // 临时文件
    public static final String[] SUFFIXES_0 = {".tmp", ".temp"};
    // 日志
    public static final String[] SUFFIXES_1 = {".log"};
    // 安装包
    public static final String[] SUFFIXES_2 = {".apk"};
    // 图片
    public static final String[] SUFFIXES_3 = {".jpg", ".jpeg", ".png", ".gif"};
    // 视频
    public static final String[] SUFFIXES_5 = {".mp4", ".3gp", ".mkv"};
    // 缓存文件夹
    public static final String[] SUFFIXES_6 = {"cache", ".cache"};
    // 缩略图文件夹
    public static final String[] SUFFIXES_7 = {".thumbnails", "thumb"};
    // 音频
    public static final String[] SUFFIXES_8 = {".mp3", ".amr", ".aac", ".wav"};
    // 大文件：按大小和时间判断，没有后缀
    public static final String[] SUFFIXES_9 = {};
}
