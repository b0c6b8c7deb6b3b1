/*
 * Decides whether to prompt for an app update or a notice, using a small text file cached on the
 * device and a binary state file. doSysLoad runs first: it reads the state file, or writes a
 * default one, and when the stored check time is older than Constants.CHECKSERVERTIMER it calls
 * askNewVersion. That method downloads the remote file on a worker thread and hands the result
 * back to the main looper. fileGet then saves state and, if isFront is set, calls AnaRefreshFile,
 * which parses the file into Sysconfig and calls doNotifyUser; doNotifyUser and showNotify share
 * the versionDlg field and the flags that doSysSave writes back.
 */
package com.pelvaza.egbank;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;
import com.sina.cloudstorage.SDKGlobalConfiguration;
import com.sina.cloudstorage.auth.AWSCredentials;
import com.sina.cloudstorage.auth.BasicAWSCredentials;
import com.sina.cloudstorage.services.scs.SCSClient;
import com.sina.cloudstorage.services.scs.model.S3Object;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

// 更新文件后存到本地cache，2天检查一次更新，有更新弹出提示信息，确认后跳转到浏览器到下载链接下载
// 读取本地文件，显示新功能、版本信息

public class VersionCheck {
    AppCompatActivity context;
    /**
     * Set only by doSysLoad: true when the check period has passed and no pending parse of the
     * cached file takes priority.
     */
    private Boolean bAskNewVersion=false;   // 是否去问新版本 计算时间下载更新文件
    public Boolean bNeedAnaFile = false;    // 启动的时候用 计算时间解析文件
    /**
     * Milliseconds from System.currentTimeMillis; a value of 0 makes doSysSave replace it with the
     * current time before writing.
     */
    public long nAskFileTime = 0 ;          // 上次检查更新的时间

    /**
     * Created by askNewVersion on the main looper; download and the worker thread post their
     * results through it, so it must exist before they run.
     */
    Handler handler = null;
    public String sCurAskFile = "";		    // 当前请求的文件
    public String sCurAskFileDst = "";		    // 当前请求文件的本地保存路径

    // 通知用户
    public SweetAlertDialog versionDlg = null;		    // 对话框
    /**
     * Compared with Sysconfig.nCurVersion in doNotifyUser; set back to 0 when the user chooses to
     * be reminded again, and persisted by doSysSave.
     */
    public int noAskVersion = 0;			    // 下次不提示该版本
    /**
     * showNotify shows a notice only when Sysconfig.nNotifyNo differs from this value, so each
     * notice number is shown once; persisted across runs by doSysSave.
     */
    public int lastNotifyNo = 0;	    // 上次弹出的通知

    public Boolean bShowNotify = false;
    /**
     * Set by doNotifyUser when the running version is below Sysconfig.nMinVersion; mustVersion
     * holds that minimum and is persisted so doSysLoad can tell whether the forced update is still
     * pending.
     */
    public Boolean bMustRefresh = false;
    public int mustVersion = 0;



    /**
     * When false, a finished download is only saved, and parsing waits for a later AnaRefreshFile
     * call.
     */
    public Boolean isFront = false;

    /**
     * The activity supplies the cache directory for both files, hosts the dialogs and launches the
     * link intents.
     */
    VersionCheck(AppCompatActivity ctx) {
        context=ctx;
    }

    /**
     * Runs only while bNeedAnaFile is set. The first four lines go in turn to anaCheckModel,
     * anaVersion, anaNotify and anaNotifyURL; a shorter file stops early, and a parse error on one
     * line is printed while the remaining lines are still read. If the file is missing or reading
     * fails, the flag is cleared so the file is not parsed again; otherwise doNotifyUser decides
     * what to show.
     */
    public void AnaRefreshFile(){
        if(bNeedAnaFile){
            String path = this.context.getCacheDir().getAbsolutePath()+Constants.LocalNewVersionFile;
            File verfile = new File(path);
            Boolean bRead = false;
            if(verfile.exists()){
                InputStream instream = null;
                try {
                    instream = new FileInputStream(verfile);
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    for(int i=0;i<4;i++ ) {
                        line = buffreader.readLine();
                        if(line != null){
                            try {
                                if( i==0){
                                    Sysconfig.anaCheckModel(line);
                                }else if( i==1 ){
                                    Sysconfig.anaVersion(line);
                                }else if( i==2 ){
                                    Sysconfig.anaNotify(line);
                                }else if( i==3 ){
                                    Sysconfig.anaNotifyURL(line);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            break;
                        }
                    }
                    // Set even when the file had fewer than four lines, so a partial file still
                    // reaches doNotifyUser.
                    bRead = true;
                    buffreader.close();
                } catch (java.io.FileNotFoundException e) {
                } catch (IOException e) {
                    try {
                        instream.close();
                    } catch (IOException e1) {
                    }
                }
            }
            if(bRead){
                // 判断是否提示用户
                doNotifyUser();
            }else{
                bNeedAnaFile = false;
            }
        }
    }

    /**
     * Shows the notice held in Sysconfig when nNotifyType is nonzero and its number is new,
     * reusing an open versionDlg if there is one. Type 2 adds a button that opens
     * Sysconfig.sNotifyAppUrl through a VIEW intent; any other nonzero type gets a single close
     * button. When there is no new notice, any open dialog is dismissed, which also closes
     * doNotifyUser's update dialog after the user declines.
     */
    public void showNotify(){
        if( Sysconfig.nNotifyType!=0 && lastNotifyNo != Sysconfig.nNotifyNo ){
            // 有通知 提示用户通知
            lastNotifyNo = Sysconfig.nNotifyNo;
            if(versionDlg == null){
                versionDlg = new SweetAlertDialog( this.context , SweetAlertDialog.NORMAL_TYPE,false);
            }
            versionDlg.setTitleText("通知");
            versionDlg.setContentText(Sysconfig.sShowNotify);
            if( Sysconfig.nNotifyType == 2 ){
                versionDlg.setConfirmText("去看看");
                versionDlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick( SweetAlertDialog sDialog ) {
                        // 打开通知链接
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(Sysconfig.sNotifyAppUrl);
                        intent.setData(content_url);
                        VersionCheck.this.context.startActivity(intent);

                        VersionCheck.this.versionDlg.dismiss();
                        // The field is cleared so that the next call builds a fresh dialog.
                        VersionCheck.this.versionDlg = null;
                    }
                });
                versionDlg.setCancelText("退出");
                versionDlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick( SweetAlertDialog sDialog ) {
                        VersionCheck.this.versionDlg.dismiss();
                        VersionCheck.this.versionDlg = null;
                    }
                });
            }else{
                versionDlg.hideCancelBtn();
                versionDlg.setConfirmText("退出");
                versionDlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick( SweetAlertDialog sDialog ) {
                        VersionCheck.this.versionDlg.dismiss();
                        VersionCheck.this.versionDlg = null;
                    }
                });
            }
            versionDlg.show();
        }else{
            if(versionDlg != null){
                versionDlg.dismiss();
                versionDlg = null;
            }
        }
    }

    /**
     * Example: MyVersion 5, nCurVersion 7, nMinVersion 3, noAskVersion 7 passes the first test (7
     * was skipped and 5 is at least 3), so only notices are checked; with nMinVersion 6 the skip
     * no longer applies and the forced dialog appears. When there is no update, bNeedAnaFile is
     * cleared so the file is not parsed at the next start.
     */
    public void doNotifyUser(){
        // 1. 有新的版本，您需要更新吗
        // 2. 当前应用版本过低，无法运行，请 立即更新
        // 3. 更新内容

        // A version the user asked not to be reminded of is still forced when it is required.
        if( Constants.MyVersion >= Sysconfig.nCurVersion || (noAskVersion == Sysconfig.nCurVersion && Constants.MyVersion >= Sysconfig.nMinVersion)){
            // 无新版本 看是否有通知
            showNotify();
            bNeedAnaFile = false;
            return;
        }

        // Each call builds a new dialog that replaces versionDlg; the title and the confirm button
        // set below are shared by the forced and the optional cases.
        versionDlg = new SweetAlertDialog( this.context , SweetAlertDialog.WARNING_TYPE,false);

        versionDlg.setTitleText("新版本更新提示");
        // A minimum version above this one forces the update: no cancel button, and the required
        // version is stored so the next start parses the file again.
        if( Constants.MyVersion < Sysconfig.nMinVersion ){
            // 太低
            versionDlg.setContentText("您的版本太低，无法运行，需要 立即更新！"+Sysconfig.sShowVersion);
            versionDlg.hideCancelBtn();
            bMustRefresh = true;
            mustVersion = Sysconfig.nMinVersion;
        }else if(noAskVersion != Sysconfig.nCurVersion){
            // 不是被拒绝的版本
            versionDlg.setContentText("有新的版本发布了，您需要更新吗？"+Sysconfig.sShowVersion);
            versionDlg.setCancelText("不更新");
            bMustRefresh = false;
            mustVersion = 0;
            // Declining does not close the dialog. It rewrites the same dialog into a second
            // question whose buttons store either nCurVersion (skip this version) or 0 (remind
            // again) in noAskVersion, then call showNotify to show a notice or dismiss the dialog.
            // The new confirm listener replaces the one that opens the download link.
            versionDlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick( SweetAlertDialog sDialog ) {
                    VersionCheck.this.versionDlg.setContentText("下次提醒该版本吗！");
                    VersionCheck.this.versionDlg.setCancelText("不提醒");
                    VersionCheck.this.versionDlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick( SweetAlertDialog sDialog ) {
                            VersionCheck.this.noAskVersion = Sysconfig.nCurVersion;
                            // 看是否有通知
                            VersionCheck.this.showNotify();
                            VersionCheck.this.bNeedAnaFile = false;
                        }
                    });
                    VersionCheck.this.versionDlg.setConfirmText("提醒");
                    VersionCheck.this.versionDlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick( SweetAlertDialog sDialog ) {
                            VersionCheck.this.noAskVersion = 0;
                            // 看是否有通知
                            VersionCheck.this.showNotify();
                            VersionCheck.this.bNeedAnaFile = false;
                        }
                    });
                }
            });
        }

        // Set after both branches so the forced dialog gets it too; it opens Sysconfig.sAppUrl.
        versionDlg.setConfirmText("更新");
        versionDlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick( SweetAlertDialog sDialog ) {
                // 跳转到下载链接
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Sysconfig.sAppUrl);
                intent.setData(content_url);
                VersionCheck.this.context.startActivity(intent);

                VersionCheck.this.versionDlg.dismiss();
                VersionCheck.this.versionDlg = null;
                // A forced update keeps the file to be parsed, so the next start asks again.
                VersionCheck.this.bNeedAnaFile = VersionCheck.this.bMustRefresh;

                // For a forced update, nAskFileTime is reset to 0 so doSysSave stamps the current
                // time, bNeedAnaFile is saved as true, and the activity is closed.
                if(VersionCheck.this.bMustRefresh){
                    // 退出
                    VersionCheck.this.nAskFileTime = 0L;
                    VersionCheck.this.doSysSave();
                    VersionCheck.this.context.finish();
                }
            }
        });
        versionDlg.show();

    }

    /**
     * Writes state through an ObjectOutputStream in a fixed order: check time, parse flag, skipped
     * version, last notice number, required version, eight check-mode flags, then thirty constant
     * records of boolean, string and boolean. doSysLoad reads the same order, so any change here
     * must be mirrored there.
     */
    public void doSysSave(){
        String path = this.context.getCacheDir().getAbsolutePath()+Constants.sysfile;
        File sysfile = new File(path);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(sysfile);
            ObjectOutputStream out =  new ObjectOutputStream(fout);
            if(nAskFileTime == 0L){
                nAskFileTime = System.currentTimeMillis();
            }
            out.writeLong(nAskFileTime);
            out.writeBoolean(bNeedAnaFile);
            out.writeInt(noAskVersion);
            out.writeInt(lastNotifyNo);
            out.writeInt(mustVersion);
            for (int i = 0; i < 8; i++){
                out.writeBoolean(Sysconfig.bCheckModeList[i]);
            }
            for (int i = 0; i < 30; i++){
                out.writeBoolean(false);
                out.writeUTF("的水力发电就是");
                out.writeBoolean(true);
            }
            // Closing the object stream also closes fout.
            out.close();
        } catch (java.io.FileNotFoundException e) {
        } catch (IOException e) {
            try {
                fout.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * First sets default check-mode flags through anaCheckModel and builds the storage client in
     * Constants.con, which askNewVersion needs. Without a state file it writes one stamped with
     * the current time and skips the check. With a state file it restores the fields, then decides
     * between parsing the cached file and downloading a new one.
     */
    public void doSysLoad(){
        try {
            Sysconfig.anaCheckModel("false,true,true,true,false,true,true,false");
        } catch (Exception e1) {
        }

        // 请求文件连接初始化
        AWSCredentials credentials = new BasicAWSCredentials("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        Constants.con = new SCSClient(credentials);

        String path = this.context.getCacheDir().getAbsolutePath()+Constants.sysfile;
        File sysfile = new File(path);
        long nCur = System.currentTimeMillis();

        if(sysfile.exists()){
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(sysfile);
                ObjectInputStream in =  new ObjectInputStream(fin);
                nAskFileTime = in.readLong();
                bNeedAnaFile = in.readBoolean();
                noAskVersion = in.readInt();
                lastNotifyNo = in.readInt();
                mustVersion = in.readInt();
                // A stored required version no higher than this one means no forced update is
                // pending, so any parse flag from the previous run is dropped.
                if(mustVersion <= Constants.MyVersion){
                    bNeedAnaFile = false;
                }

                // Flags read here override the defaults set at the top of the method.
                for (int i = 0; i < 8; i++){
                    Sysconfig.bCheckModeList[i] = in.readBoolean();
                }
                // The thirty constant records are read and discarded only to follow the layout
                // that doSysSave writes.
                for (int i = 0; i < 30; i++){
                    in.readBoolean();
                    in.readUTF();
                    in.readBoolean();
                }
                in.close();
            } catch (java.io.FileNotFoundException e) {
            } catch (IOException e) {
                try {
                    fin.close();
                } catch (IOException e1) {
                }
            }

            // The check period is two days.
            if(nCur - nAskFileTime > Constants.CHECKSERVERTIMER){
                // 超过检查周期，询问是否有新版本
                bAskNewVersion = true;
            }else{
                bAskNewVersion = false;
            }

            // A pending parse whose file is still present takes priority over a new download, so
            // the forced-update prompt is shown later from the cached file through AnaRefreshFile;
            // if the file is gone, the flag is dropped.
            if(bNeedAnaFile){
                // 先看文件在不在
                path = this.context.getCacheDir().getAbsolutePath()+Constants.LocalNewVersionFile;
                File tmp = new File(path);
                if(!tmp.exists()){
                    bNeedAnaFile = false;
                }else{
                    bAskNewVersion = false;
                }
            }


        }else{
            // 创建默认的档案
            nAskFileTime = nCur;
            // On a first run the time is set to the current time, so the first download waits a
            // full period.
            doSysSave();
            bAskNewVersion = false;
            bNeedAnaFile = false;
        }

        if( bAskNewVersion ){
            this.askNewVersion();
        }


    }

    // 文件下载完成回调
    private void fileGet( final String requestResult , Boolean bRet )
    {
        // A failed download changes nothing, so nAskFileTime keeps its old value and the next
        // doSysLoad after the period tries again.
        if( bRet )
        {
            // 文件成功下载回来
            bNeedAnaFile = true;
            // Saving here restarts the check period and persists bNeedAnaFile, so a file
            // downloaded while the activity is in the background is parsed at the next start.
            nAskFileTime = System.currentTimeMillis();
            doSysSave();
            if(isFront){
                AnaRefreshFile();
            }

        }
    }

    /**
     * Runs fileGet on the main thread: a call from another thread is posted through handler, and a
     * call already on the main looper runs directly.
     */
    private void fileCallBack(final String requestResult , final Boolean bRet)
    {

        if( Looper.myLooper() != Looper.getMainLooper() )
        {
            // 不是主线程  非UI线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fileGet(requestResult,bRet);
                }
            });
        }
        else
        {
            fileGet( requestResult , bRet);
        }
    }


    /**
     * Returns false without downloading when doSysLoad has not built Constants.con. Otherwise it
     * fetches Constants.SCSSYSFilePath into the same cache path that AnaRefreshFile reads and
     * starts a thread for it; an exception thrown by download is posted back as a failure. The
     * global time offset set here is reset to 0 in download's finally block.
     */
    public Boolean askNewVersion(){
        SDKGlobalConfiguration.setGlobalTimeOffset(-5*60);


        if( null == Constants.con ){
            return false;
        }
        // Created before the thread starts, because download posts its result through it.
        handler = new Handler(context.getMainLooper());

        this.sCurAskFile = Constants.SCSSYSFilePath;
        this.sCurAskFileDst = this.context.getCacheDir().getAbsolutePath()+Constants.LocalNewVersionFile;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                try {
                    download(VersionCheck.this.sCurAskFile , VersionCheck.this.sCurAskFileDst );
                } catch (Exception e) {
                    final String errorMsg = e.getLocalizedMessage();
                    VersionCheck.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VersionCheck.this.fileCallBack(errorMsg , false);
                        }
                    });
                }

            }
        });
        thread.start();

        return true;
    }


    /**
     * Blocks while it copies the object in 1024-byte chunks to sDestFile, so it runs on
     * askNewVersion's worker thread. Interrupting that thread ends the copy as a failure. Once
     * getObject has returned, the result is posted back through handler; an exception from
     * getObject itself propagates to the caller instead.
     */
    public void download( String sFile  , String sDestFile )throws Exception{
        String sRetMsg = "文件召唤失败";
        Boolean bRetSuccess = false;

        S3Object s3Obj = Constants.con.getObject(Constants.BucketName, sFile);
        InputStream in = s3Obj.getObjectContent();

        OutputStream out = null;

        byte[] buf = new byte[1024];

        try {
            out = new FileOutputStream(new File(sDestFile));
            int count = 0;
            while ((count = in.read(buf)) != -1) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                out.write(buf, 0, count);
            }
            bRetSuccess = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Success needs the whole copy and both streams closed without an error.
            SDKGlobalConfiguration.setGlobalTimeOffset(0);
            try {
                if (out != null) out.close();
                in.close();
                if (bRetSuccess) sRetMsg = "文件召唤成功";
            } catch (IOException e) {
                sRetMsg = "文件召唤失败";
                bRetSuccess = false;
                e.printStackTrace();
            }
        }

        final String resultMsg = sRetMsg;
        final Boolean resultSuccess = bRetSuccess;
        handler.post(new Runnable() {
            @Override
            public void run() {
                VersionCheck.this.fileCallBack(resultMsg,resultSuccess);
            }
        });
    }
}
