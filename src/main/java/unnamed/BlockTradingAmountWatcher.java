/*
 * Guards the price field of a BlockTrading page. Before each edit it records the caret and the old
 * text, and after the edit it checks where the dots sit. A rejected edit is rolled back to the
 * recorded text, the caret is pulled back and a toast gives the reason. An accepted edit does
 * three things: it hides the available label when the price is empty, has the price-change client
 * request data in buy mode once the code has six characters, and, under one function setting,
 * shows price times volume in the info view.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.dzjy.BlockTrading;
import com.evtanix.middleware.MiddlewareProxy;

public class BlockTradingAmountWatcher implements TextWatcher {
    /**
     * Non-null only during a rollback's setText, so the nested afterTextChanged that call triggers
     * sees matching text and skips all checks.
     */
    private String lastValidText;
    private String previousText;
    final BlockTrading trading;
    private int selectionStart;


    public BlockTradingAmountWatcher(BlockTrading blockTrading) {
        this.trading = blockTrading;
        this.lastValidText = null;
        this.previousText = null;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
        // The caret is read from the price field itself, not from the callback arguments.
        selectionStart = BlockTrading.getPriceInput(this.trading).getSelectionStart();
        previousText = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String editableText = editable.toString();
        int newLength = editableText.length();
        StringBuffer errorMessage = new StringBuffer();
        // Outside a rollback lastValidText is null, so equals is false and every edit is checked.
        if (editableText != null && !editableText.equals(lastValidText))
        {
            // A leading dot or more than one dot makes the price invalid
            boolean isInputInvalid = false;
            int dotCount = 0;
            for (int position = 0; position < editableText.length(); position++)
            {
                if (editableText.charAt(position) == '.')
                {
                    // A dot at index 0 fails before it is counted, so ".5" is rejected with the
                    // first message.
                    if (position == 0)
                    {
                        errorMessage.append(trading.getResources().getString(2131168943));
                        isInputInvalid = true;
                        break;
                    }
                    dotCount++;
                }
                // Checked after each character, so "1.2.3" fails on reaching the second dot at
                // index 3.
                if (dotCount > 1)
                {
                    errorMessage.append(trading.getResources().getString(2131168944));
                    isInputInvalid = true;
                    break;
                }
            }
            if (isInputInvalid)
            {
                lastValidText = previousText;
                int oldLength = lastValidText.length();
                BlockTrading.getPriceInput(trading).setText(lastValidText);
                // Cleared right after setText so the next user edit is checked again, even if it
                // reproduces this text.
                lastValidText = null;
                Editable editable2 = BlockTrading.getPriceInput(trading).getText();
                if (editable2 != null) {
                    // Moves the caret back by the number of characters the rejected edit added;
                    // e.g. selectionStart 5, newLength 6 and oldLength 3 give 2.
                    int newPosition = selectionStart - (newLength - oldLength);
                    int maxPosition = editable2.toString().length();
                    // Clamped to the range 0 through the restored length, so -1 becomes 0 and a
                    // value past the end becomes the end.
                    Selection.setSelection(editable2, Math.max(0, Math.min(newPosition, maxPosition)));
                    BlockTrading.getPriceInput(trading).invalidate();
                    HXToast.makeText(trading.getContext(), errorMessage.toString(), 4000, 0).show();
                }
            }
            else
            {
                String priceText = editableText.toString();
                String volumeText = BlockTrading.getVolumeInput(trading).getText().toString();
                // The whole test reduces to an empty price; an empty volume alone leaves the label
                // as it is.
                if (((priceText == null || "".equals(priceText)) || volumeText == null || "".equals(volumeText))
                        && (priceText == null || "".equals(priceText))) {
                    BlockTrading.getAvailableLabel(trading).setVisibility(View.INVISIBLE);
                }

                if (priceText != null && !"".equals(priceText)
                        && BlockTrading.isBuyMode(trading)) {

                    if (BlockTrading.getPriceChangeClient(trading) == null) {
                        BlockTrading.setPriceChangeClient(trading, trading.new PriceChangeClient());
                    }

                    String stockCode = BlockTrading.getStockCodeInput(trading).getText().toString();
                    if (stockCode != null && stockCode.length() == 6) {
                        BlockTrading.getPriceChangeClient(trading).request();
                    }

                }

                int functionId = MiddlewareProxy.getFunctionManager().getValue("dzjy_couldbuy_volumn_visible", 0);
                // Any value other than 10000, including the default 0, leaves the info view
                // untouched here.
                if (functionId == 10000)
                    if (!"".equals(priceText) && !"".equals(volumeText)) {
                        try {
                            double price = Double.parseDouble(priceText);
                            // Volume must parse as an int: "100.5" throws and hides the view,
                            // while price 12.5 with volume 200 formats 2500.0 with the page's
                            // format for that price text.
                            int shares = Integer.parseInt(volumeText);
                            double totalAmount = price * shares;

                            BlockTrading.getInfoTextView(trading).setText("￥"
                                    + BlockTrading.getPriceFormat(trading, priceText).format(totalAmount));
                            BlockTrading.getInfoTextView(trading).setVisibility(View.VISIBLE);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            BlockTrading.getInfoTextView(trading).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        BlockTrading.getInfoTextView(trading).setVisibility(View.INVISIBLE);
                    }
            }
        }
    }
}
