package unnamed;

/**
 * Button descriptions for DialogFactory.createListDialog: each entry gives one button's text and
 * text colour.
 */
public class DialogButtons {

    public static class ButtonInfo {
        public String text;
        private int textColor;

        public ButtonInfo(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }
}
