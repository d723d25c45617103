/*
 * Wraps a single mutable path string in FileEvent for bus subscribers.
 */
package app.filescan;

/**
 * 扫描事件，通过事件总线发送
 */
public class ScanEvents {

    public static class FileEvent {
        public String path;
    }
}
