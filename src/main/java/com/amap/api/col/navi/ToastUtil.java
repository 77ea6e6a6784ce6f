/*
 * Shows short, centered toasts through one Toast and one view kept in static fields and reused on
 * every call. Both public methods behave the same: they switch to the application context and
 * ignore a null context. Any error while showing the toast is printed, not thrown.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public abstract class ToastUtil {
   private static Toast toast = null;
   private static View toastView = null;

   private static void prepareToast(Context context) {
      if (toast == null) {
         // Built once with the first application context it receives and reused afterwards.
         toast = new Toast(context);
      }

      if (toastView == null) {
         // Borrows the view from a standard makeText toast so that setText works on a Toast built
         // with its constructor.
         toastView = Toast.makeText(context, "", 0).getView();
      }

      toast.setView(toastView);
   }

   public static void showText(Context context, CharSequence text) {
      if (context != null) {
         displayToast(context.getApplicationContext(), text);
      }
   }

   public static void showMessage(Context context, CharSequence text) {
      if (context != null) {
         displayToast(context.getApplicationContext(), text);
      }
   }

   private static void displayToast(Context context, CharSequence text) {
      try {
         prepareToast(context);
         toast.setText(text);
         toast.setDuration(0);
         // 17 is Gravity.CENTER, with no offset. Duration 0 above is Toast.LENGTH_SHORT.
         toast.setGravity(17, 0, 0);
         toast.show();
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
