/*
 * Robolectric tests for FileScanner and FileTypeFilter, run on files built in a temporary folder.
 * The test registers itself on the default EventBus, so onFile collects every path posted as a
 * ScanEvents.FileEvent. Scanning with getFiles must post nothing, while getFilesWithReport and
 * accept post paths.
 */
package app.filescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FileScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * EventBus delivers to a POSTING-mode subscriber synchronously on the posting thread, so
     * assertions right after a call already see its paths.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onFile(ScanEvents.FileEvent event) {
        posted.add(event.path);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps the default bus from holding this instance and delivering events to
        // it during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates parent folders, sets the length with RandomAccessFile so no content is written, and
     * backdates the modification time by ageMillis.
     */
    private File file(String path, long length, long ageMillis) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        f.setLastModified(System.currentTimeMillis() - ageMillis);
        return f;
    }

    @Test
    public void scannerListsNestedFilesAndReportsOnlyRootNames() throws Exception {
        file("a.log", 1, 0);
        file("sub/b.tmp", 1, 0);
        file("sub/deep/c.apk", 1, 0);

        // getFiles returns files from every nesting level, here three levels deep, without posting
        // anything.
        List<String> names = Arrays.stream(new FileScanner(tmp.getRoot(), 1).getFiles())
                .map(File::getName).sorted().collect(Collectors.toList());
        assertEquals(List.of("a.log", "b.tmp", "c.apk"), names);
        assertTrue(posted.isEmpty());

        // getFilesWithReport returns the same three files but posts only the name of the file in
        // the root folder.
        assertEquals(3, new FileScanner(tmp.getRoot(), 1).getFilesWithReport().length);
        assertEquals(List.of("a.log"), posted);
    }

    @Test
    public void filterAcceptsBySuffixFolderNameOrBigOldFile() throws Exception {
        File dir = tmp.getRoot();
        file("x.jpg", 1, 0);
        file("x.log", 1, 0);
        new File(dir, "app_cache").mkdirs();
        file("y.cache", 1, 0);

        FileTypeFilter images = new FileTypeFilter(3);
        assertTrue(images.accept(dir, "x.jpg"));
        assertFalse(images.accept(dir, "x.log"));
        // accept posts every name it is asked about, accepted or rejected, as a slash followed by
        // the name.
        assertEquals(List.of("/x.jpg", "/x.log"), posted);

        FileTypeFilter caches = new FileTypeFilter(6);
        // Type 6 accepts the folder app_cache but rejects the file y.cache, so for this type being
        // a directory matters.
        assertTrue(caches.accept(dir, "app_cache"));
        assertFalse(caches.accept(dir, "y.cache"));

        long mib30 = 30L * 1024 * 1024;
        long fourHours = 4 * 3600 * 1000L;
        // A file over 30 MiB (31,457,281 bytes) and four hours old is accepted. The same size at
        // one hour old, or exactly 31,457,280 bytes, is rejected. So the size limit is strict, and
        // the age limit lies between one and four hours.
        file("big_old", mib30 + 1, fourHours);
        file("big_new", mib30 + 1, 3600 * 1000L);
        file("exact_old", mib30, fourHours);
        FileTypeFilter big = new FileTypeFilter(9);
        assertTrue(big.accept(dir, "big_old"));
        assertFalse(big.accept(dir, "big_new"));
        assertFalse(big.accept(dir, "exact_old"));
    }
}
