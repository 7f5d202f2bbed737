/*
 * Static debug reporting that acts only in builds whose application info carries the debuggable
 * flag. showError formats a short message and a full frame list from a throwable, parks them with
 * the context in static fields, and _showError then shows a DebugAlertDialog on the UI thread or
 * writes to logcat, depending on logType. showUncaughtException follows the same park-then-run
 * pattern to start a send intent carrying a bug report. The display paths clear the static fields
 * once they have used them, and exceptions inside the helpers are logged, not rethrown.
 */
package kr.co.welbetix.weather.c2dm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;

public final class DebugHelper {
    /**
     * Output modes: logTypeLogCat writes to logcat, while logTypeUI shows toasts in notifyMessage
     * and the alert dialog in _showError.
     */
    public final static int logTypeLogCat               =0;
    public final static int logTypeUI                   =1;

    private static int logType                          =logTypeLogCat;
    private static String tagName                       ="ytn";
    private static String tagNameUnCaught               ="uncaughtException";
    /**
     * These fields carry one pending report from the caller to a runnable on the UI thread, and
     * the runnable reads them when it runs, not when it was posted.
     */
    private static Context _context                     =null;
    private static String _message                      =null;
    private static String _errMsg                       =null;
    private static String _stackTraceMsg                =null;
    private static Throwable _uncaughtException          =null;

    /**
     * A null tagName keeps the current tag, which starts as "ytn".
     */
    static void setLogType(int type, String tagName) {
        DebugHelper.logType =type;
        if(tagName!=null) {
            DebugHelper.tagName =tagName;
        }
    }

    public static String makeErrorMessage(Throwable exception) {
        String msg   =null;
        try {
            msg =new String();
            msg +=exception.toString();
            msg +="\n\n";

            StackTraceElement[] stackTrace =exception.getStackTrace();

            if(stackTrace.length>1) {
                msg +=String.format("file:%s\n\t\tlineNo: %d", stackTrace[0].getFileName(), stackTrace[0].getLineNumber());
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
        return msg;
    }

    private static String makeLog(Throwable e) {
        try {
            java.io.StringWriter writer=new java.io.StringWriter();
            java.io.PrintWriter pw=new java.io.PrintWriter(writer);
            // printStackTrace into a string writer captures the whole trace, including any cause
            // chain, as one string; "No Log" is returned instead if that fails.
            e.printStackTrace(pw);
            pw.flush();
            return writer.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "No Log";
        }
    }

    public static String makeCallStackMessage(Throwable exception) {
        String msg     =null;
        try {
            msg =new String();
            msg +=exception.toString();
            msg +="\n\n";

            StackTraceElement[] stackTrace=exception.getStackTrace();
            // Writes one line per frame, innermost call first, each with the file, line number and
            // method.
            for(int i=0; i<stackTrace.length; i++) {
                msg +=String.format("%s\t lineNo: %d,\t method: %s\n", stackTrace[i].getFileName(), stackTrace[i].getLineNumber(), stackTrace[i].getMethodName());
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }

        return msg;
    }

    public static boolean isDebuggable(Context context) {
        boolean ret =false;
        try {
            // Tests the FLAG_DEBUGGABLE bit, and any failure, such as a null context, counts as
            // not debuggable.
            ret =((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)>0);
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
            ret =false;
        }

        return ret;
    }

    public static void notifyMessage(Context context, String msg) {
        try {
            if(isDebuggable(context)) {
                if(logType==logTypeUI) {
                    // In UI mode the text becomes a short toast; otherwise it goes to logcat at
                    // debug level under tagName.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d(tagName, msg);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getDate() {
        String msg ="";
        try {
            // The pattern gives local date and time plus the zone offset, and an empty string is
            // returned if formatting fails.
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");
            msg =sdf.format(new Date(System.currentTimeMillis()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    public static void showUncaughtException(Context context, Throwable exception) {
        try {
            _context            =context;
            _uncaughtException  =exception;

            // Only an Activity offers runOnUiThread here; for other contexts the throwable is just
            // logged and the fields are cleared at once.
            if(context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        _showUncaughtException();
                    }
                });
            }
            else {
                Log.e(tagNameUnCaught, "exception Message", exception);
                _context            =null;
                _message            =null;
                _errMsg             =null;
                _stackTraceMsg      =null;
                _uncaughtException  =null;
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
    }

    private static void _showUncaughtException() {
        try {
            Log.e(tagNameUnCaught, "exception Message", _uncaughtException);
            if(isDebuggable(_context)) {
                String date     =getDate();
                String title   =String.format("[%s - %s ytn bug report]", date, tagName);
                // The mail body holds the full printStackTrace text, while the subject carries the
                // date and the tag name.
                String message =String.format("[%s] Exception report\n\n%s", date, makeLog(_uncaughtException));

                Intent intent   =new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String[] tos    ={"bugreport@mail.example"};
                intent.putExtra(Intent.EXTRA_EMAIL, tos);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("message/rfc822");
                _context.startActivity(intent);
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
        finally {
            _context            =null;
            _message            =null;
            _errMsg             =null;
            _stackTraceMsg      =null;
            _uncaughtException  =null;
        }
    }

    public static void showError(Context context, Throwable exception) {
        try {
            if(isDebuggable(context)) {
                // Both texts are built before the second overload stores them, and that overload
                // checks the debuggable flag again.
                showError(context, makeErrorMessage(exception), makeCallStackMessage(exception));
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
    }

    public static void showError(Context context, String msg, String detailMsg) {
        try {
            if(isDebuggable(context)) {
                _context        =context;
                _errMsg         =msg;
                _stackTraceMsg  =detailMsg;
                _showError();
            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
    }

    private static void _showError() {
        try {
            if(isDebuggable(_context)) {
                // The dialog needs an Activity and its UI thread; in logcat mode, or with any
                // other context, only the short message is logged at error level.
                if(logType==logTypeUI && (_context instanceof Activity)) {
                    ((Activity)_context).runOnUiThread(new Runnable() {
                        public void run() {
                            DebugAlertDialog dialog =new DebugAlertDialog(_context, _errMsg, _stackTraceMsg);
                            dialog.showDialog();
                            // The fields are cleared inside the runnable, after the dialog has
                            // been built from them, because clearing them earlier would hand the
                            // dialog null text.
                            _context            =null;
                            _message            =null;
                            _errMsg             =null;
                            _stackTraceMsg      =null;
                            _uncaughtException  =null;
                        }
                    });
                }
                else {
                    Log.e(tagName, _errMsg);
                    _context            =null;
                    _message            =null;
                    _errMsg             =null;
                    _stackTraceMsg      =null;
                    _uncaughtException  =null;
                }

            }
        }
        catch (Exception e) {
            Log.e("DebugHelper", "Exception", e);
        }
    }
}
