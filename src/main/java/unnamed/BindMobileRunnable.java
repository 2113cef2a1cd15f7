/*
 * Builds the bind-mobile prompt from the page_bind_mobile layout, colours it from the current
 * theme and shows it as the dialog stored on the login. The steps run in a set order: close any
 * old dialog, stop if the activity is finishing, store the new dialog, style and fill the view,
 * attach the view, then show it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BindMobile;
import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;

/**
 * Shows the bind-mobile prompt of the HK/US trade login. Only one prompt is kept in the login's
 * dialog field, so an earlier one is closed first; nothing is shown once the activity is finishing.
 */
public class BindMobileRunnable implements Runnable {

    final AbstractWeituoLogin login;
    final String title;

    public BindMobileRunnable(AbstractWeituoLogin login, String title) {
        this.login = login;
        this.title = title;
    }

    @Override
    public void run() {
        login.dismissDialog();
        // The context is cast to Activity, so the login must sit in an Activity. Showing a dialog
        // on a finishing activity can fail because its window is going away.
        if (((Activity) login.getContext()).isFinishing()) {
            return;
        }
        int textColor = ThemeManager.getColor(login.getContext(), R.color.text_light_color);
        int dividerColor = ThemeManager.getColor(login.getContext(), R.color.new_blue);
        // The new dialog is stored on the login through setDialog. The value that call returns is
        // the one that gets the content and is shown.
        Dialog dialog = AbstractWeituoLogin.setDialog(login, new Dialog(login.getContext(), R.style.JiaoYiDialog));
        // Inflated with no parent; setContentView then places the view in the dialog's window.
        View view = LayoutInflater.from(login.getContext()).inflate(R.layout.page_bind_mobile, null);
        view.setBackgroundColor(ThemeManager.getColor(login.getContext(), R.color.global_bg));

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setTextColor(textColor);
        titleView.setText(title);
        TextView phoneNotice = (TextView) view.findViewById(R.id.phone_notice);
        phoneNotice.setTextColor(textColor);

        Button bindBtn = (Button) view.findViewById(R.id.btn_bind);
        // Both buttons share the themed dialog button background. Bind uses the blue accent, and
        // cancel uses the light text colour of the title and notice.
        bindBtn.setBackgroundResource(ThemeManager.getDrawableRes(login.getContext(), R.drawable.jiaoyi_dialog_btn_bg));
        bindBtn.setTextColor(ThemeManager.getColor(login.getContext(), R.color.new_blue));
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        cancelBtn.setBackgroundResource(ThemeManager.getDrawableRes(login.getContext(), R.drawable.jiaoyi_dialog_btn_bg));
        cancelBtn.setTextColor(textColor);

        view.findViewById(R.id.bindmobile_divider0).setBackgroundColor(dividerColor);
        view.findViewById(R.id.bindmobile_divider1).setBackgroundColor(dividerColor);
        view.findViewById(R.id.bindmobile_divider2).setBackgroundColor(dividerColor);

        dialog.setContentView(view);
        // When the root view is a BindMobile, it is handed the dialog before show.
        if (view instanceof BindMobile) {
            ((BindMobile) view).setDialog(dialog);
        }
        dialog.show();
    }
}
