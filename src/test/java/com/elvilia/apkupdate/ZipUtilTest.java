/*
 * Tests ZipUtil.UnZipFolder on archives built in a temporary folder. A directory entry and two
 * files must come out under the target, each with its own bytes. An entry whose name climbs out
 * with ".." must make it throw an IOException mentioning "outside target" and write nothing
 * outside the target.
 */
package com.elvilia.apkupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments come as name and text pairs, each written as one UTF-8 entry; a name ending in "/"
     * with empty text makes a directory entry.
     */
    private File zip(String... namesAndTexts) throws IOException {
        File zip = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    @Test
    public void unzipsEachFileWithItsOwnBytesAndRefusesEntriesOutsideTheTarget() throws Exception {
        // The "out" folder does not exist yet, so the extraction must create it.
        File target = new File(tmp.getRoot(), "out");
        ZipUtil.UnZipFolder(zip("dir/", "", "dir/a.txt", "first", "b.txt", "second").getPath(), target.getPath());
        assertArrayEquals("first".getBytes("UTF-8"), Files.readAllBytes(new File(target, "dir/a.txt").toPath()));
        assertArrayEquals("second".getBytes("UTF-8"), Files.readAllBytes(new File(target, "b.txt").toPath()));

        try {
            ZipUtil.UnZipFolder(zip("../evil.txt", "x").getPath(), target.getPath());
            fail("an entry outside the target was written");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("outside target"));
        }
        // "../evil.txt" would land in the temporary root, which must stay free of it.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
