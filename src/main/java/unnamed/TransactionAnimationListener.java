package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionAnimationListener
  implements Animation.AnimationListener
{
  final LinearLayout layout;
  final GuoJinRzrqTransaction transaction;
  final boolean visible;

  public void onAnimationStart(Animation animation)
  {
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  /**
   * Hides the panel only once the animation ends, so the animation stays visible while it plays.
   * Focus goes to the price input only when the flag is true.
   */
  public void onAnimationEnd(Animation animation)
  {
    this.layout.setVisibility(View.GONE);
    if (this.visible)
      GuoJinRzrqTransaction.getPriceInput(transaction).requestFocus();
  }

  public TransactionAnimationListener(GuoJinRzrqTransaction guojinrzrqtrade, LinearLayout panellayout, boolean flag)
  {
    this.transaction = guojinrzrqtrade;
    this.layout = panellayout;
    this.visible = flag;
  }
}
