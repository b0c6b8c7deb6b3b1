/*
 * Checks runtime permissions and network connectivity for an activity, and records the combined
 * result in bPermited. checkPNet collects the three permissions that are not granted. On Android
 * 6.0 and later it asks the system for them through RequestPermissions with request code 1024. On
 * older versions it shows a dialog that opens the app's settings page and then finishes the
 * activity. It then shows a network dialog when DataCentre.bNoAD is false and no network is
 * connected; hasAllPermissionsGranted checks a grant-result array, and isNetworkAvalible is static
 * so it needs no instance.
 */
package com.pelvaza.egbank;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck {
    public Activity context;
    /**
     * Passed as the third argument to each SweetAlertDialog this class builds.
     */
    public boolean bHideSys;
    /**
     * Result of the last checkPNet call: true only when no permission is missing and either the
     * network check is skipped or a network is connected.
     */
    public Boolean bPermited = true;
    /**
     * Set true when the network dialog is shown and back to false when its confirm button is
     * pressed, so repeated checkPNet calls while that dialog is open do not open a second one.
     */
    private Boolean bShowCheckNTip = false;

    PermissionCheck(Activity con, boolean hideSys) {
        context = con;
        bHideSys = hideSys;
    }
    public void checkPNet(){
        // Stays false whenever any permission is missing, including after the runtime request is
        // sent, because the user's answer arrives later; only a later call that finds all three
        // granted makes it true.
        boolean permission =	false;
        String strPackname = context.getPackageName();
        List<String> lackedPermission = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, strPackname) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);

        }
        if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, strPackname) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, strPackname) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if(lackedPermission.size() == 0 ){
            permission =	true;
        }else{
            // requestPermissions exists only from API 23 (hence @TargetApi on RequestPermissions);
            // older versions get a dialog leading to the app's details settings instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                // The activity's permission-result callback receives 1024 for this request.
                RequestPermissions( requestPermissions,1024);
            }
            else{
                final SweetAlertDialog dlg = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE,bHideSys);
                dlg.setTitleText("权限设置提示");
                dlg.setContentText("当前有需要的权限没有打开，"+"\n请设置应用权限！");
                dlg.setConfirmText("确定");
                dlg.setCancelText("取消");
                dlg.setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Toast.makeText(context,"请开放应用所需权限",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:"+context.getPackageName()));
                        context.startActivity(intent);
                        // The calling activity is closed right after the settings screen is
                        // started.
                        context.finish();
                    }
                });
                dlg.show();
                permission =	false;
            }
        }
        Boolean bNet = false;
        // The network check runs only when DataCentre.bNoAD is false; when it is true, bNet
        // becomes true and only the permissions decide bPermited.
        if (!DataCentre.bNoAD && !isNetworkAvalible(context)) {
            if (!bShowCheckNTip) {
                bPermited = false;
                SweetAlertDialog dlg = new SweetAlertDialog(context,SweetAlertDialog.NORMAL_TYPE,bHideSys);
                dlg.setTitleText("网络设置提示");
                dlg.setContentText("免费版需要网络，当前无网络，请设置网络！");
                dlg.setConfirmText("去设置");
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        bShowCheckNTip = false;
                        // Started with request code 0, so the activity's onActivityResult is
                        // called when the user comes back from wireless settings.
                        context.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
                    }
                });
                dlg.hideCancelBtn();
                dlg.show();
                bShowCheckNTip = true;
            }
        }
        else {
            bNet = true;
        }
        // Example: all three permissions granted but no connection and bNoAD false gives bNet
        // false, so bPermited is false.
        if(bNet && permission)
            bPermited = true;
        else bPermited = false;

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void RequestPermissions(String[] requestPermissions, int requestCode) {
        context.requestPermissions(requestPermissions,requestCode);
    }

    /**
     * Returns true for an empty array; a single PERMISSION_DENIED entry makes it false.
     */
    public  boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 判断网络是否已连接
     *
     * @return true 以联网，false 未联网
     */
    public static boolean isNetworkAvalible(Context context) {
        // 获得网络连接服务
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service, a null array or no entry in the CONNECTED state all give false; the
        // first connected network of any type gives true.
        if (connectivityManager != null) {
            // 获取网络状态
            NetworkInfo []net_info = connectivityManager.getAllNetworkInfo();
            if (net_info != null) {
                for (int i = 0; i < net_info .length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



}
