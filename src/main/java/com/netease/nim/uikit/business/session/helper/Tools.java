/*
 * Static helpers that share no state. Two methods load a URL into an ImageView through Glide, one
 * cropped to a circle and one left as is, each with its own placeholder drawable. The rest read
 * the app's version name, build an endless spinning animation, format or log times, read a network
 * interface's hardware address, and check a permission with a test chosen by API level.
 */
package com.netease.nim.uikit.business.session.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

@SuppressWarnings("all")
public class Tools {

    /**
     * 圆形image
     */
    public static void showHeadView(Context cxt, String url, ImageView img) {
        // Glide ties the load to the lifecycle of cxt when it is an Activity, and default_head
        // fills img until the circular result arrives.
        Glide.with(cxt)
                .load(url).placeholder(R.drawable.default_head).transform(new GlideCircleTransform(cxt)).into(img);

    }

    /**
     * 方形image
     */
    public static void showSquareImageView(Context cxt, String url, ImageView img) {
        Glide.with(cxt)
                .load(url).placeholder(R.drawable.top_none_pic).into(img);
    }


    /**
     * Reads versionName from this app's own PackageInfo; the "" prefix turns a null versionName
     * into the text "null" rather than returning null.
     */
    public static String getVersionName(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package data, since only the basic fields such as
            // versionName are read.
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packInfo.versionName;
        return "" + versionName;
    }

    public static RotateAnimation getAnimation() {
        // One full clockwise turn about the view's center (0.5 of its own width and height),
        // lasting 1000 ms per turn and repeated Integer.MAX_VALUE times; each call returns a new
        // instance, so views never share one animation.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //设置动画时间
        rotateAnimation.setDuration(1000);
        // 设置动画重复次数
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }



    public static  String showDateFactory(long myTime) {
        // Uses the default time zone and locale and drops seconds, so two times in the same minute
        // give the same text; a new formatter per call keeps SimpleDateFormat from being shared
        // across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(myTime);
        String time = simpleDateFormat.format(date);
        return time;
    }

    /**
     * 打印今天0点的时间戳
     */
    public static  void getNowDateSecond(){
        final Calendar c = Calendar.getInstance();
        //Calendar的时间转换成秒
        long zero = c.get(Calendar.HOUR_OF_DAY)*60*60+c.get(Calendar.MINUTE)*60+c.get(Calendar.SECOND);
        long ms = (c.getTimeInMillis()/1000)-zero;
        Date d = new Date(ms *1000);
        Log.v("test111","时"+c.get(Calendar.HOUR_OF_DAY)+"分"+c.get(Calendar.MINUTE)+"秒"+c.get(Calendar.SECOND)
                +"今天0点的时间戳："+d+"最后的秒"+ms);
    }


    private  void testTime() throws ParseException {
        Calendar.getInstance();
    }

    @TargetApi(9)
    private static String getMacByJavaAPI() {
        String result = null;
        try {
            Enumeration<NetworkInterface>  netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = netInterfaces.nextElement();
                // Stops at the first interface named wlan0 or eth0; if that one reports no address
                // the method returns null without trying the other name, and any exception in the
                // scan also ends in null.
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Bytes 0x0A, 0xFF become "0A:FF:"; the trailing colon is then removed and
                        // the text lower-cased to "0a:ff".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    result = buf.toString().toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }
    /**
     * 判断当前应用是否已经获得该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // A null context gives false. From API 23 checkSelfPermission is called by reflection and
        // any failure there counts as not granted; older releases ask PackageManager about this
        // app's own package name instead.
        boolean result = false;
        if (context == null) {
            return result;
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class<?> clazz = Class.forName("android.content.Context");
                    Method method = clazz.getMethod("checkSelfPermission", String.class);
                    int rest = (Integer) method.invoke(context, permission);
                    if (rest == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Throwable e) {
                    result = false;

                }
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }
        }
        return result;
    }
}
