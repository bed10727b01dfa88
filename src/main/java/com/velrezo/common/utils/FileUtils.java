/*
 * Static helpers for Android file work: building OkHttp multipart parts from files, creating and
 * deleting files and folders, walking a directory tree, reading lines that contain "Time passed="
 * from result files, and turning file or content URIs into paths. getAllFile lists a directory's
 * top-level files and hands each subdirectory to hasFiles, which recurses, keeps only .dat files
 * and passes every other file to readFileParam to be logged. getFileFormat, getInfFile and
 * setFileSuffix all split a path at its last dot. The class holds no mutable state and cannot be
 * instantiated.
 */
package com.velrezo.common.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件工具类
 */
public class FileUtils {

    public static final String SDCARD = "/sdcard";
    public static final String SDCARD_MNT = "/mnt/sdcard";

    private FileUtils(){

    }

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时, 内置ROM也被识别为存在sd卡]
     *
     * @return
     */
    public static boolean isSDCardMounted() {
        // True only when the primary external storage state equals MEDIA_MOUNTED; a read-only
        // mount reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 多个文件上传
     * @param files
     * @param key
     * @return
     */
    public static List<MultipartBody.Part> uploadFiles(List<File> files, String key){
        // A null list gives null, and so does an empty one through the check at the end, so
        // callers must handle null rather than an empty list.
        if (files == null) {
            return null;
        }
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            // 这里没有判断file的类型
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            // Every part uses the same form field name key, so the server receives several values
            // under one name; the filename sent is the file's bare name without its directory.
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, files.get(i).getName(), requestBody);
            parts.add(part);
        }
        return parts.size() != 0 ? parts : null;
    }

    /**
     * 单个文件上传
     * @param file
     * @param partName
     * @return
     */
    public static MultipartBody.Part uploadSingleFile(File file,String partName){
        // Builds a part the same way uploadFiles does, for a single file; a null file gives null
        // instead of a part.
        if (file == null) {
            return null;
        }
        // 这里没有判断file的类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * 创建目录和文件
     *
     * @param sPath
     * @return
     * @throws IOException
     */
    public static File createNewFile(String sPath) throws IOException {

        File file  = new File(sPath);
        // An existing path is returned as it is, whether it is a file or a directory, so nothing
        // is truncated or recreated.
        if (!file.exists()) {
            // 文件夹目录判断: a path that does not exist yet is a directory when it ends in a separator
            if (sPath.endsWith(File.separator)) {
                // For example "logs/2/" creates the whole chain of folders and no file.
                file.mkdirs();
            } else {
                // 创建文件上级文件夹
                String folderPath = file.getParent();
                // getParent is null for a bare name such as "a.txt"; the file is then created
                // relative to the working directory and no folders are made.
                if (!TextUtils.isEmpty(folderPath)) {
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }
                // Parent folders must exist first or File.createNewFile throws IOException, which
                // this method passes on to the caller.
                file.createNewFile();
            }
        }

        return file;
    }

    /**
     * * 获取文件扩展名，没有扩展名时返回整个路径
     * @param path
     * @return
     */
    public static String getFileFormat(String path)
    {
        if(TextUtils.isEmpty(path)){
            return "";
        }
        // Traced: "rec/01.dat" gives index 6 and returns "dat"; with no dot the index is -1, so
        // substring(0) returns the whole path.
        int i = path.lastIndexOf('.');
        return path.substring(i + 1);
    }

    /**
     * * 获取inf文件，测试中间文件
     * @param path
     * @return
     */
    public static File getInfFile(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        int i = path.lastIndexOf('.');
        // Debug log of the text before the last dot and of the same text with the dot kept.
        Log.e("wsd---",path.substring(0, i) + "-----" + path.substring(0, i + 1));
        // Replaces everything from the last dot on, so "rec/01.dat" becomes "rec/01.inf"; the
        // returned File is only a path and is not created.
        return new File(path.substring(0, i)  +  ".inf");
    }

    public static File setFileSuffix(String path,String suffix){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        int i = path.lastIndexOf('.');
        Log.e("wsd---",path.substring(0, i) + "-----" + path.substring(0, i + 1));
        // The suffix replaces the old extension exactly as given, so it must carry its own dot:
        // ("rec/01.dat", ".pdf") gives "rec/01.pdf", while "pdf" gives "rec/01pdf".
        return new File(path.substring(0, i)  +  suffix);
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     * @param path
     */
    public static void deleteAllFile(String path) {
        File dirs = new File(path);
        // Only an existing directory goes on past this check; a plain file or a missing path
        // returns here.
        if (!dirs.exists() || !dirs.isDirectory()) {
            return;
        }
        //如果是文件直接删除
        if (dirs.isFile()) {
            dirs.getAbsoluteFile().delete();
            return;
        }
        String[] files = dirs.list();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                //字符串路径拼接
                File child;
                // Avoids a doubled separator when the caller's path already ends with one.
                if (path.endsWith(File.separator)) {
                    child = new File(path + files[i]);
                } else {
                    child = new File(path + File.separator + files[i]);
                }
                if(child.isFile()){
                    // Files are deleted and failed deletes are ignored; subdirectories are never
                    // deleted, only emptied by the recursive call, so the folder tree stays in
                    // place.
                    child.getAbsoluteFile().delete();
                }

                if (child.isDirectory()) { //如果是文件夹
                    //代表递归 再次调用自己删除文件夹中所有的文件
                    deleteAllFile(path +"/"+ files[i]);

                }
            }
        }
    }

    /**
     * 删除选择的文件
     * @param path
     */
    public static void deleteSelectedFile(String path) {
        File dirs = new File(path);
        // Only a regular file is removed; a directory or a missing path is silently ignored.
        if (dirs.isFile()) {
            dirs.getAbsoluteFile().delete();
            return;
        }
    }

    /**
     * 获取该文件路径下所有文件
     * @param path
     */
    public static List<File> getAllFile(String path) {
        List<File> fileList = new ArrayList();
        File dirs = new File(path);
        // A missing path or a non-directory gives null, while an empty directory gives an empty
        // list.
        if (!dirs.exists() || !dirs.isDirectory()) {
            return null;
        }

        String[] files = dirs.list();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                //字符串路径拼接
                File child;
                if (path.endsWith(File.separator)) {
                    child = new File(path + files[i]);
                } else {
                    child = new File(path + File.separator + files[i]);
                }

                // Top-level files of any type are added, but inside subdirectories hasFiles adds
                // only .dat files.
                if (child.isDirectory()) { //如果是文件夹
                    hasFiles(fileList,child);
                }else if(child.isFile()){
                    fileList.add(child);
                }
            }
        }
        return fileList;
    }

    // 递归遍历目录，把dat文件加入list，其他文件读取其中的参数，始终返回false
    public static boolean hasFiles(List<File> list, File dir) {
        // Depth-first: each subdirectory is walked fully before the next entry. The "dat" test is
        // exact and case-sensitive, so "A.DAT" goes to readFileParam instead of into the list.
        if (dir.exists() && dir.isDirectory()) {//判断是文件还是目录
            String[] tempList = dir.list();
            if(tempList != null && tempList.length > 0) {
                File child;//声明变量
                if (tempList != null || tempList.length > 0) {
                    for (int i = 0; i < tempList.length; i++) {
                        if (dir.getName().endsWith(File.separator)) {
                            child = new File(dir.getAbsoluteFile() + tempList[i]);
                        } else {
                            child = new File(dir.getAbsoluteFile() + File.separator + tempList[i]);
                        }
                        if (child.isDirectory()) {
                            hasFiles(list, child);
                        } else if (child.isFile()) {
                            if("dat".equals(FileUtils.getFileFormat(child.getAbsolutePath()))){
                                list.add(child);
                            }else{
                                readFileParam(child);

                            }


                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasFiles(String path) {
        File dir  = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            //目录存在且非空
            String[] tempList = dir.list();
            // True only for an existing directory with at least one entry, file or folder; when
            // list returns null the directory counts as empty.
            if(tempList != null && tempList.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every line containing "Time passed=" and only logs them; nothing is returned, and
     * read errors are printed and swallowed.
     */
    public static void  readFileParam(File file) {
        if(file == null){return;}
        FileInputStream fis = null;
        BufferedReader br;
        List<String> list = new ArrayList<>();
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = br.readLine()) != null) {
                if(line.contains("Time passed=")){
                    list.add(line);
                }
            }
            for(String v : list){
                Log.e("读取---",v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the underlying stream releases the file even when reading failed part way
            // through.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the text after the first '=' of the last matching line, or an empty string for a
     * null file, no match or a read error.
     */
    public static String readFileTime(File file) {
        if(file == null){return "";}
        FileInputStream fis = null;
        BufferedReader br;
        String str = "";
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = br.readLine()) != null) {
                if(line.contains("Time passed=")){
                    // Later matches overwrite earlier ones, so the last occurrence in the file
                    // wins.
                    str = line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(!TextUtils.isEmpty(str) && str.contains("=")){
            // Traced: "Time passed=12.5" splits into ["Time passed", "12.5"] and returns "12.5";
            // "Time passed=" splits into one piece, since split drops trailing empties, and is
            // returned whole.
            String[] strSlic =  str.split("=");
            if(strSlic != null && strSlic.length > 1){
                str = strSlic[1];
            }
        }

        return str;
    }



    //获取文件名
    public static String getFileName(Uri pathandName){
        if(pathandName == null){return null;}
        String str=pathandName.getPath();
        // Takes the text after the last '/' of the URI path, so "/a/b/c.jpg" gives "c.jpg"; a path
        // without '/' gives null.
        int start=str.lastIndexOf('/');
        String name = null;
        if(start!=-1){
            name= str.substring(start+1);
        }
        return name;
    }

    /** 用于从一个非标准URI中获取文件路径
     * @param uri
     * @return  uri的路径是：file:///mnt/sdcard/...  或者   file:///sdcard/...
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri){
        String filePath=null;


        // The URI is decoded first, so escapes such as %20 are compared and copied as plain
        // characters.
        String uriStr=Uri.decode(uri.toString());
        String pre1="file://"+ SDCARD+File.separator;
        String pre2="file://"+ SDCARD_MNT+File.separator;
        if(uriStr.startsWith(pre1)){
            filePath=Environment.getExternalStorageDirectory().getPath()+
                    File.separator+uriStr.substring(pre1.length());

        }else if(uriStr.startsWith(pre2)){
            filePath=Environment.getExternalStorageDirectory().getPath()+
                    File.separator+uriStr.substring(pre2.length());
        }

        return filePath;
    }

    /** 用于从一个标准URI中获取文件路径
     * @param uri content://media/external/images/vedio/720
     * @return  文件的绝对路径，查询不到时返回空字符串
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String path = "";
        String[] proj = { MediaStore.Images.Media.DATA };// 先取出系统中多媒体文件存储的路径
        // managedQuery leaves the cursor to the Activity's lifecycle, so it is not closed here;
        // only the DATA column is requested.
        Cursor cursor = context.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks the DATA
            // column, and nothing here catches it.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only the first row is read; no cursor or zero rows leave the empty string.
                path = cursor.getString(column_index);// 这样就取到了文件的路径
            }
        }
        return path;
    }

}
