/*
 * Supplies a single shared ad view of type 2 for the first page. The first createView call adopts
 * the passed view, gives it a fixed id and the ad size, and stores it on the creator so later
 * calls reuse it. needsView and shouldAddToLayout both turn false once that view exists, which
 * keeps one copy in the layout.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

public class AdsYunYingNode extends AbstractFirstpageNode {
    /**
     * Read only on the first createView call, so width and height must be set before then.
     */
    public int adWidth;
    public int adHeight;

    public AdsYunYingNode() {

    }

    public AdsYunYingNode(int layoutId) {
        super(layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId == 0 ? R.layout.item_node_adsyunying_qs : this.layoutId;
    }

    @Override
    public View createView(FirstpageNodeCreatorQs qs, View view, int index) {
        if (qs.mAdsYunYing == null) {
            qs.mAdsYunYing = (AdsYunYingQsAd) view;
            qs.mAdsYunYing.setId(R.id.ceiba_firstpage_ads_yunying);
            qs.mAdsYunYing.setParams(this.adWidth, this.adHeight);
        }

        // Index 0 selects show mode 0; any other position, for example 3, selects mode 1.
        if (index == 0) {
            qs.mAdsYunYing.setAdShowMode(0);
        } else {
            qs.mAdsYunYing.setAdShowMode(1);
        }

        return qs.mAdsYunYing;
    }


    @Override
    public boolean shouldAddToLayout(LinearLayout layout, AbsFirstpageNodeQs qs) {
        return layout.findViewById(R.id.ceiba_firstpage_ads_yunying) == null;
    }

    @Override
    public boolean needsView(FirstpageNodeCreatorQs qs) {
        return qs.mAdsYunYing == null;
    }
}
