/*
 * Unpacks a ZIP archive into a target directory, reading it either from the app's assets or from a
 * filesystem path. Both methods walk the entries in stream order: directory entries become
 * folders, and file entries get their parent folders and file created before the entry bytes are
 * copied in. Before anything is created, every entry path is resolved by checkInsideTarget, which
 * throws if it lands outside the target.
 */
package com.elvilia.apkupdate;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers only; package-private, so only callers in this package can reach it.
 */
class ZipUtil {

    /**
     * @param context
     * @param zipPath ZIP文件地址
     * @param targetPath 解压后的存放路径
     * @throws Exception
     */
    static void UnZipAssetsFolder(Context context, String zipPath, String targetPath) throws Exception{
        // zipPath is an asset name resolved by the AssetManager, not a filesystem path.
        InputStream assetsFileStream = context.getAssets().open(zipPath);
        ZipInputStream zipInputStream = new ZipInputStream(assetsFileStream);
        ZipEntry zipEntry = null;
        // getNextEntry positions the stream at the start of the next entry's data and returns null
        // after the last one.
        while((zipEntry= zipInputStream.getNextEntry())!=null){
            String zipEntryName = zipEntry.getName();
            if(zipEntry.isDirectory()){
                //获取部件的文件夹名
                String folderName=zipEntryName.substring(0,zipEntryName.length()-1);
                // The entry name ends in a slash, which is dropped: entry "img/" under target
                // "/sd/out" gives folder "/sd/out/img".
                File folder=new File(targetPath+File.separator+folderName);
                // Checked before mkdirs so an entry such as "../x/" throws before any folder is
                // made outside the target.
                checkInsideTarget(targetPath, folder);
                folder.mkdirs();
            }else{

                LogUtil.log(targetPath + File.separator + zipEntryName);
                File file=new File(targetPath + File.separator + zipEntryName);
                checkInsideTarget(targetPath, file);
                // The file is only created when missing; an existing file is truncated when the
                // FileOutputStream opens it.
                if(!file.exists()){
                    LogUtil.log("Create the file:"+ targetPath + File.separator + zipEntryName);
                    // Archives may list a file without a separate entry for its folder, so parents
                    // are created here.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // read returns only the current entry's bytes and -1 at its end, so this loop
                // copies exactly one entry.
                while ((len = zipInputStream.read(buffer)) != -1) {
                    fos.write(buffer,0,len);
                    fos.flush();
                }
                fos.close();
            }

        }
        // Closing the ZipInputStream also closes the asset stream it wraps.
        zipInputStream.close();
    }

    /**
     * 解压ZIP文件到指定目录，若指定目录不存在，会自动创建
     * @param zipPath ZIP文件地址
     * @param targetPath 解压后的存放路径
     * @throws Exception
     */


    static void UnZipFolder(String zipPath, String targetPath) throws Exception{
        File file=new File(zipPath);
        // A missing archive is only logged; no exception reaches the caller.
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(zipPath);
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = null;
            while((zipEntry= zipInputStream.getNextEntry())!=null){
                String zipEntryName = zipEntry.getName();
                if(zipEntry.isDirectory()){
                    //获取部件的文件夹名
                    String folderName=zipEntryName.substring(0,zipEntryName.length()-1);
                    File folder=new File(targetPath+File.separator+folderName);
                    // Same containment check as the asset variant, before the folder is created.
                    checkInsideTarget(targetPath, folder);
                    folder.mkdirs();
                }else{

                    LogUtil.log(targetPath + File.separator + zipEntryName);
                    File entryFile=new File(targetPath + File.separator + zipEntryName);
                    checkInsideTarget(targetPath, entryFile);
                    // Existing files are overwritten from the start, not appended to.
                    if(!entryFile.exists()){
                        LogUtil.log("Create the file:"+ targetPath + File.separator + zipEntryName);
                        entryFile.getParentFile().mkdirs();
                        entryFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fos.write(buffer,0,len);
                        fos.flush();
                    }
                    fos.close();
                }

            }
            zipInputStream.close();
            fileInputStream.close();
        }else{
            LogUtil.log("文件不存在："+zipPath);
        }
    }

    /**
     * Canonical paths resolve "..", "." and symlinks, so "/sd/out" plus "../x" becomes "/sd/x".
     * That path does not start with "/sd/out/", so it throws. Comparing against the prefix with
     * its trailing separator keeps "/sd/outside/a" from passing as inside "/sd/out".
     */
    private static void checkInsideTarget(String targetPath, File entryFile) throws IOException {
        String basePath = new File(targetPath + File.separator).getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // Only a root path such as "/" already ends in the separator.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // An entry that resolves to the target folder itself is allowed.
        if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target folder: " + entryFile.getPath());
        }
    }

}
