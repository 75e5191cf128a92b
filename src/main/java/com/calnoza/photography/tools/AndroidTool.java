/*
 * Static helpers that keep no per-screen state except the shared loading dialog, the handed-over
 * bitmap and the photo list. Toasts reach the main thread through a handler. showLoadDialog and
 * dismissLoadDialog share the loadDialog field, so a new dialog closes the previous one first. The
 * rest are stand-alone conversions and checks.
 */
package com.calnoza.photography.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnoza.photography.customview.CustomProgressDialog;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.PhotoViewModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by the screens: toasts, the loading dialog, sizes, input checks and
 * formatting.
 */
public class AndroidTool {

    /** A bitmap handed from one screen to the next. */
    public static Bitmap bitmap;
    /** The pictures last opened in the full-screen viewer. */
    public static List<PhotoViewModel> photoList;

    /**
     * One minute in milliseconds: the most getCodeTime returns, and what it returns when no wait
     * runs.
     */
    private static final long CODE_WAIT = 60 * 1000;
    /**
     * Anchored at both ends, so a number with a country prefix, spaces or a twelfth digit does not
     * match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Handler on the main looper, through which showToast posts when it is called from another
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CustomProgressDialog loadDialog;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String text) {
        // On the main thread the toast shows at once. Elsewhere it is posted, so the toast is
        // created and shown on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Fragment fragment, int resId) {
        // A fragment that is no longer attached has no activity, so the toast is dropped.
        if (fragment.getActivity() != null) {
            showToast(fragment.getActivity(), resId);
        }
    }

    public static void showToast(Fragment fragment, String text) {
        if (fragment.getActivity() != null) {
            showToast(fragment.getActivity(), text);
        }
    }

    /**
     * Shows the one loading dialog over the given screen, replacing one still open. A context that
     * is no activity has no window for a dialog, so it shows none.
     */
    public static void showLoadDialog(Context context) {
        // A finishing activity is skipped too, so no dialog is put over a closing window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissLoadDialog();
        loadDialog = CustomProgressDialog.createDialog(context);
        // The back key can close the dialog. loadDialog still points at it until
        // dismissLoadDialog, which checks isShowing first.
        loadDialog.setCancelable(true);
        loadDialog.show();
    }

    public static void showLoadDialog(Fragment fragment) {
        showLoadDialog(fragment.getActivity());
    }

    public static void dismissLoadDialog() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            // Cleared so the static field stops holding the dialog and the activity it belongs to.
            loadDialog = null;
        }
    }

    public static int pxFromDp(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and then the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean checkEditTextIsEmpty(EditText editText) {
        return checkTextViewIsEmpty(editText);
    }

    public static boolean checkTextViewIsEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean checkMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 8.0 → "8", 8.50 → "8.5". */
    public static String subZeroAndDot(float number) {
        // Float.toString gives the shortest decimal, so 8.1 does not become 8.0999999….
        // toPlainString removes exponents: 0.0001f is "1.0E-4", becomes "0.00010" and then
        // "0.0001".
        return subZeroAndDot(new BigDecimal(Float.toString(number)).toPlainString());
    }

    public static String subZeroAndDot(String number) {
        // Zeros are stripped only when a dot follows at least one character, so "100" stays "100".
        // "8.0" becomes "8." and then "8".
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * What is left of the one-minute wait for a new verification code, from the stored end time
     * (0 when none runs); a full minute when no wait is running.
     */
    public static long getCodeTime(long endTime) {
        long left = endTime - System.currentTimeMillis();
        // Example: an end 30 s ahead gives 30000. An end that has passed, or 0, leaves a negative
        // remainder and so gives 60000, as does an end more than a minute ahead.
        return left > 0 && left < CODE_WAIT ? left : CODE_WAIT;
    }

    /** The name of the order's film category, or the one the user wrote in. */
    public static String getFilmCategory(OrderModel orderModel) {
        if (!TextUtils.isEmpty(orderModel.getOtherThemeTitle())) {
            return orderModel.getOtherThemeTitle();
        }
        return orderModel.getFilmThemeTitle() == null ? "" : orderModel.getFilmThemeTitle();
    }

    /** The parameters of a new order of the given film category, made from the chosen sample. */
    public static HashMap<String, Object> getTakeOrderParm(Context context, int filmType, int userId, int sampleId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("filmCategory", filmType);
        params.put("sampleId", sampleId);
        params.put("fromPlatform", 4);
        return params;
    }

    /** The instant-messaging account of a user. */
    public static String getAccount(int userId) {
        return "user-" + userId;
    }

    public static String getGuidRandom() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 13812345678 → 138****5678. */
    public static String phoneReplace(String phone) {
        if (phone == null) {
            return "";
        }
        // The pattern is not anchored, so every run of eleven digits in the text is masked. Text
        // without such a run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created. If that fails, an IOException is thrown before any
        // file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Always JPEG at quality 100, whatever the path's extension. An existing file is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally so the file handle is released even when compress or flush throws.
            out.close();
        }
    }

    public static void setViewHeight(View view, int width, int height) {
        // Changes the layout params in place and sets them back, which makes the view lay out
        // again. The view must already have layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the byte into 0 to 255, so every byte gives exactly two lowercase
                // hex digits: 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id of this installation, made once and kept. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // synchronized keeps two first calls from making two different ids. apply writes in the
        // background, but later reads through these preferences see the id at once.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
