/*
 * Builds message dialogs on top of DialogFactory. show makes a one-button dialog and fills a
 * missing title or button text from string resources. DialogBuilder collects title, message,
 * button texts and listeners, and create picks a one- or two-button layout. LineBuilder formats
 * numbered "title：value" lines that can stand in for the message. Clicks go to the given listener
 * through DelegatingClickListener or BuilderButtonListener, and otherwise to
 * OkButtonDismissClickListener or BuilderDismissListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * Helpers that build dialogs through DialogFactory and attach click handling to the views with ids
 * btn_left and btn_right.
 */
public class DialogUtils {

    public static void show(Context context, String title, String message,
                            String buttonText, final DialogInterface.OnClickListener listener) {
        // A null or empty message shows nothing and calls no listener.
        if(message == null || "".equals(message)) {
            return;
        }

        // A missing title or button text falls back to fixed string resources, so callers may pass
        // null for both, as showMessage does.
        if(title == null || "".equals(title)) {
            title = context.getResources().getString(2131165241);
        }
        if(buttonText == null || "".equals(buttonText)) {
            buttonText = context.getResources().getString(2131167578);
        }

        Dialog xmlDialog = DialogFactory.createSingleButtonDialog(context, title,
                message, buttonText);

        View.OnClickListener li = null;
        if(listener == null) {
            li = new OkButtonDismissClickListener(xmlDialog);
        }else {
            li = new DelegatingClickListener(listener, xmlDialog);
        }
        // The factory's layout must contain btn_left, or findViewById returns null and this call
        // throws.
        xmlDialog.findViewById(R.id.btn_left).setOnClickListener(li);
        xmlDialog.show();
    }

    public static void showMessage(Context context, String message) {
        show(context, null, message, null, null);
    }

    /**
     * Mutable, chainable settings for one dialog; create reads them and also writes defaults back
     * into title, message and positiveText.
     */
    public static class DialogBuilder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public LineBuilder lb;

        public DialogBuilder(Context context ) {
            this.context = context;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setLineBuilder(LineBuilder lb) {
            this.lb = lb;
            return this;
        }

        public DialogBuilder setDefaultPositive() {
            positiveText = context.getText(2131167578);
            return this;
        }

        /**
         * Also sets the default positive text, so setting a listener alone is enough for the
         * positive button to count in create.
         */
        public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveText = context.getText(2131167578);
            positiveListener = listener;
            return this;
        }

        /**
         * negativeListener is assigned through its public field; when it is null, buttonListener
         * makes the negative button only dismiss.
         */
        public DialogBuilder setDefaultNegative() {
            negativeText = context.getText(2131165208);
            return this;
        }

        public Dialog create() {
            if(title == null) {
                title = context.getText(2131165241);
            }
            if(message == null) {
                message = "";
            }

            // A LineBuilder replaces any message set with setMessage.
            if(lb != null) {
                message = lb.build();
            }

            // state counts the button texts set (0, 1 or 2), and dt keeps the last one found,
            // which is the negative text when both are set.
            int state = 0;
            CharSequence dt = "";
            if(positiveText != null) {
                state ++;
                dt = positiveText;
            }
            if(negativeText != null) {
                state ++;
                dt = negativeText;
            }

            Dialog dialog = null;
            switch (state) {
                // Both texts set: positive goes on btn_left, negative on btn_right.
                case 2:
                    dialog = DialogFactory.createTwoButtonDialog(context, title.toString(), message.toString(), negativeText.toString(), positiveText.toString());
                    dialog.findViewById(R.id.btn_left).setOnClickListener(buttonListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
                    dialog.findViewById(R.id.btn_right).setOnClickListener(buttonListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
                    break;
                // With no button text set, the default positive text is stored on the builder and
                // used for the single button.
                default:
                    setDefaultPositive();
                    dt = positiveText;
                    // falls through to the single button dialog
                case 1:
                    dialog = DialogFactory.createSingleButtonDialog(context, title.toString(), message.toString(), dt.toString());
                    DialogInterface.OnClickListener la = null;
                    // With no listener, which stays 0, but buttonListener then returns a
                    // dismiss-only handler, so the 0 is never delivered.
                    int which = 0;
                    // The positive listener wins over the negative one; for example,
                    // setDefaultNegative plus a negativeListener gives one button with the
                    // negative text that reports BUTTON_NEGATIVE.
                    if(positiveListener != null ) {
                        la = positiveListener;
                        which = DialogInterface.BUTTON_POSITIVE;
                    }else if( negativeListener != null) {
                        la = negativeListener;
                        which = DialogInterface.BUTTON_NEGATIVE;
                    }
                    dialog.findViewById(R.id.btn_left).setOnClickListener(buttonListener(dialog, la, which));
                    break;
            }

            return dialog;
        }

        /**
         * A null listener means the button just dismisses; otherwise the click is forwarded with
         * the given which code and the listener must dismiss.
         */
        private View.OnClickListener buttonListener(Dialog dialog, DialogInterface.OnClickListener li, int which) {
            if( li == null ) {
                return new BuilderDismissListener(this, dialog);
            }
            return new BuilderButtonListener(this, li, dialog, which);
        }

        public Dialog showDialog() {
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Builds a message with one entry per line; keyed entries are numbered from lineCount.
     */
    public static class LineBuilder {
        private int lineCount = 1;
        private ArrayList<LineItem> lines = new ArrayList<>();
        /**
         * The separator goes between a line's title and value, and the suffix follows its number.
         */
        private String separator = "：";
        private String suffix = ".";
        private String defaultText = "";

        public LineBuilder() {
            lines = new ArrayList<>();
            lineCount = 1;
        }

        /**
         * Entries with a null or empty value are skipped and use up no number, so addLine("A", "")
         * then addLine("B", "2") yields "1.B：2".
         */
        public LineBuilder addLine(String title, String value) {
            if(value != null && !"".equals(value)) {
                lines.add(new LineItem( true, lineCount, title, value));
                lineCount ++;
            }
            return this;
        }

        /**
         * Adds the entry even when value is null or empty; a null value prints the number and
         * title with no separator, such as "2.C".
         */
        public LineBuilder addLineUnchecked(String title, String value) {
            lines.add(new LineItem( true, lineCount, title, value));
            lineCount ++;
            return this;
        }

        /**
         * Text lines are not numbered but still advance lineCount: addLine("A","1"),
         * addText("note"), addLine("B","2") gives lines "1.A：1", "note", "3.B：2".
         */
        public LineBuilder addText(String text) {
            lines.add(new LineItem(false, text));
            lineCount ++;
            return this;
        }

        /**
         * Returns the StringBuilder itself as a CharSequence; create turns it into a String.
         */
        public CharSequence build() {
            StringBuilder builder = new StringBuilder();
            int size = lines.size();

            for(int i = 0; i < size; i++) {
                LineItem item = lines.get(i);
                if(item.hasKey) {
                    builder.append(item.index).append(suffix);
                }
                builder.append(item.text);
                if(item.value != null) {
                    builder.append(separator).append(item.value);
                }

                // Lines are joined by a newline with none after the last, and an empty builder
                // yields an empty sequence.
                if(i < size - 1 ) {
                    builder.append("\n");
                }
            }
            return builder;
        }

        /**
         * hasKey decides whether index is printed; the two-argument constructor leaves index 0 and
         * value null.
         */
        public static class LineItem {
            boolean hasKey;
            int index;
            String text;
            String value;

            public LineItem(boolean hasKey, int index, String text, String value) {
                this.hasKey = hasKey;
                this.index = index;
                this.text = text;
                this.value = value;
            }

            public LineItem(boolean hasKey, String text) {
                this.hasKey = hasKey;
                this.text = text;
            }
        }
    }
}
