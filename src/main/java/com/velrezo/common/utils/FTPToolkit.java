/*
 * Opens ftp4j connections to the backend host and uses them to upload a batch of local files into
 * one remote directory, download a named file, tell whether a remote path is a directory or a
 * file, and read a file's size. makeFtpConnection configures a client and logs it in. The other
 * methods either take a connected client or open their own. uploadListPath and downloadFile close
 * the client in their finally blocks, so a client passed to uploadListPath can't be reused
 * afterwards. isExist supplies the existence check that uploadListPath and getFileLength depend
 * on.
 */
package com.velrezo.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.NetworkManager;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

public class FTPToolkit {

    private FTPToolkit() {

    }

    /**
     * Returns null instead of throwing when the base URL can't be parsed or when connecting or
     * login fails, so callers must be ready for null.
     */
    public static FTPClient makeFtpConnection() {
        try {
            // The host follows the backend setting (NetworkManager); the port and the account,
            // "backend.ftp.port", "backend.ftp.user" and "backend.ftp.password" when set.
            return makeFtpConnection(HttpUrl.get(NetworkManager.baseUrl("http://203.0.113.10/")).host(),
                    Integer.getInteger("backend.ftp.port", 21), System.getProperty("backend.ftp.user", "ftp_user"),
                    System.getProperty("backend.ftp.password", "YOUR_FTP_PASSWORD"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FTPClient makeFtpConnection(
            String ip,
            int port,
            String username,
            String password
    ) throws Exception {

        // 创建FTPClient对象
        FTPClient ftp = new FTPClient();
        // These settings are applied before connecting: passive mode makes the client open the
        // data connections, and binary type keeps file bytes unchanged.
        ftp.setCharset("utf-8");
        // 设置被动模式
        ftp.setPassive(true);

        // 二进制文件支持
        ftp.setType(FTPClient.TYPE_BINARY);

        try {
            ftp.connect(ip, port);
            // If either credential is null, login is skipped and the client is returned connected
            // but not logged in.
            if (username != null && password != null) {
                // 登录FTP
                ftp.login(username, password);
            }

            return ftp;
        }
        // 连接过程中发生异常则包装后重新抛出
        catch (Exception ex) {

            // Any connect or login failure is rethrown as a plain Exception that keeps the
            // original as its cause.
            throw new Exception(
                    ex
            );
        }

    }

    public static void uploadListPath(
            FTPClient ftpClient,
            List<String> localPath,
            String remotePath,
            FTPDataTransferListener filupLinstener
    ) throws Exception {

        // Keeps remotePath up to and including its last two-backslash separator and drops the
        // rest, so uploaded files keep their local names inside that directory.
        String dir = remotePath.substring(0, remotePath.lastIndexOf("\\\\") + 2);
        String str = dir;

        try {
            // Only -1 (absent or unlistable) leads to creating the directory; if isExist reports
            // the path as a file (0), it is left alone and changeDirectory below fails.
            if (isExist(ftpClient, str) == -1) {
                ftpClient.createDirectory(str);
            }

            // 将工作路径切换到服务器的目标文件夹
            ftpClient.changeDirectory(str);

            Logging.e("ftp---上传文件---", dir + "-----" + str);

            // Files are checked one at a time, so a missing path or a folder aborts the loop after
            // the earlier files have already been uploaded.
            for (String s : localPath) {
                //本地文件
                File file = new File(s);
                if (!file.exists()) {
                    //如果文件不存在,抛出异常
                    throw new Exception("the upload FTP file" + s + "not exist!");
                }

                if (!file.isFile()) {
                    //不是文件,抛出异常
                    throw new Exception("the upload FTP file" + s + "is a folder!");
                }
                if (filupLinstener != null) {
                    //上传文件
                    Logging.e("ftp---上传文件---", file.getAbsolutePath());
                    ftpClient.upload(file, filupLinstener);
                } else {
                    ftpClient.upload(file);
                }
            }

        } catch (Exception ex) {
            Logging.e("ftp---", "异常");
            // Every failure is rethrown wrapped, and the finally block closes the caller's client
            // whether the upload succeeded or not.
            throw new Exception(
                    ex
            );
        } finally {
            //马上关闭连接并清空
            closeConnection(ftpClient);
        }
    }

    public static boolean downloadFile(
            String remoteFile,
            String fileName,
            String localPath,
            FTPDataTransferListener ftpDataTransferListener
    ) {
        FTPClient ftpClient = null;
        FileOutputStream fos = null;
        try {
            Logging.e("ftp---downloadFile---", remoteFile + "-----" + fileName);

            // Opens its own connection; if that returns null, changeDirectory throws and the
            // method returns false.
            ftpClient = makeFtpConnection();

            //下载文件
            String remoteDir = remoteFile.substring(0, remoteFile.lastIndexOf("/") + 1);
            // The directory part runs up to the last slash, e.g. "pub/logs/a.txt" gives
            // "pub/logs/". With no slash it falls back to the last backslash, and with neither it
            // stays empty.
            if (TextUtils.isEmpty(remoteDir)) {
                remoteDir = remoteFile.substring(0, remoteFile.lastIndexOf("\\") + 1);
            }

            // 将工作路径切换到服务器的目标文件夹
            ftpClient.changeDirectory(remoteDir);

            FTPFile[] files = ftpClient.list();
            for (FTPFile ftpFile : files) {
                Logging.e("ftp---下载文件目录---", remoteDir + "-----" + remoteDir + "----" + localPath);
                // Names match case-insensitively. Each match is saved as localPath plus the
                // server's name, so localPath needs a trailing separator, and the stream is closed
                // right after each download.
                if (fileName.equalsIgnoreCase(ftpFile.getName())) {
                    Logging.e("ftp---下载文件名---", ftpFile.getName());
                    File localFile = new File(localPath + ftpFile.getName());
                    fos = new FileOutputStream(localFile);
                    ftpClient.download(ftpFile.getName(), fos, 0L, ftpDataTransferListener);
                    fos.close();
                }
            }

            // Reaching this point returns true even when no listed name matched fileName.
            ftpClient.logout();
        } catch (Exception e) {
            Log.e(e.getMessage(), e + "");
            return false;
        } finally {
            // Runs after success and failure alike; after a successful download fos is already
            // closed, so the second close matters only when an exception came mid-transfer.
            closeConnection(ftpClient);

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(e.getMessage(), e + "");
                }
            }
        }
        return true;
    }

    /**
     * Returns 1 when dirpath looks like a directory, 0 when it looks like a single file, and -1
     * when it can't be found or listed.
     */
    public static int isExist(FTPClient ftpClient, String dirpath) {
        try {
            FTPFile[] ftpFileArr = ftpClient.list(dirpath);

            // More than one entry means the server returned a directory listing.
            if (ftpFileArr.length > 1) {
                return 1;
            } else if (ftpFileArr.length == 1) {
                FTPFile file = ftpFileArr[0];
                if (file.getType() == FTPFile.TYPE_DIRECTORY) {
                    return 1;
                } else {
                    // A single file entry is ambiguous. Listing dirpath/name gives one entry when
                    // dirpath is a directory holding that file, e.g. "docs" holding "a.txt", but
                    // fails when dirpath is itself the file.
                    StringBuilder sb = new StringBuilder();
                    sb.append(dirpath);
                    sb.append("/");
                    sb.append(file.getName());

                    try {
                        if (ftpClient.list(sb.toString()).length == 1) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            } else {
                // 列表为空时尝试切换目录判断是否存在
                try {
                    // An empty listing may be an empty directory, so trying to enter it decides
                    // the case; on success the client's working directory is left at dirpath.
                    ftpClient.changeDirectory(dirpath);
                    return 1;
                } catch (Exception e) {
                    return -1;
                }
            }
        } catch (Exception e) {
            return -1;
        }

    }

    public static long getFileLength(FTPClient ftpClient, String FileUrl) throws Exception {
        if (isExist(ftpClient, FileUrl) == 0) {
            // Only a path judged to be a file gets sized, using its single listing entry;
            // directories and missing paths throw.
            return ftpClient.list(FileUrl)[0].getSize();
        }
        throw new Exception("get remote file length error!");
    }

    /**
     * Returns false only when both the QUIT-sending disconnect and the forced one fail; a null or
     * already disconnected client counts as closed.
     */
    public static boolean closeConnection(FTPClient ftp) {
        if (ftp == null) {
            return true;
        } else if (ftp.isConnected()) {
            try {
                // disconnect(true) sends QUIT first; if that fails, disconnect(false) drops the
                // connection without it.
                ftp.disconnect(true);
                return true;
            } catch (Exception e) {
                try {
                    ftp.disconnect(false);
                    return true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
