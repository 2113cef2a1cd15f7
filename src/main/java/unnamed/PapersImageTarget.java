/*
 * Image load callback for one ad page. It shows the default bitmap until a load succeeds, then
 * keeps the loaded bitmap and reports it, with its ad item and index, to the outer view's load
 * listener. onSuccess does not set the image view itself.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.component.qs.xinan.ADViewPapers;

public class PapersImageTarget extends AbstractCallback<Bitmap>{
	final ADViewPapers.AdPagerAdapter holder;
	final ADViewPapers.AdViewHolder viewHolder;
	final ADViewPapers.AdItem paper;
	final int index;

	/**
	 * Null until a successful response; onLoading and onError show it once set, while onFailure
	 * always shows the default.
	 */
	Bitmap bitmap = null;

	public PapersImageTarget(ADViewPapers.AdPagerAdapter holder,
							 ADViewPapers.AdViewHolder viewHolder, ADViewPapers.AdItem paper, int index) {
		super();
		this.holder = holder;
		this.viewHolder = viewHolder;
		this.paper = paper;
		this.index = index;
	}

	@Override
	public void onLoading(int taskType) {
		viewHolder.imageView.setImageBitmap(bitmap == null ? ADViewPapers.getDefaultBitmap(holder.outer)
				: bitmap);
	}

	@Override
	public void onError(int taskType) {
		viewHolder.imageView.setImageBitmap(bitmap == null ? ADViewPapers.getDefaultBitmap(holder.outer)
				: bitmap);
	}

	@Override
	public void onFailure(int taskType, HttpRequestResult<Bitmap> response) {
		viewHolder.imageView.setImageBitmap(ADViewPapers.getDefaultBitmap(holder.outer));
	}

	@Override
	public void onSuccess(int taskType, HttpRequestResult<Bitmap> response) {

		// A null or unsuccessful response leaves the kept bitmap and the view unchanged.
		if (response != null && response.isSuccess()) {
			bitmap = response.getData();
			// Nothing is reported when the outer view has no load listener.
			if (ADViewPapers.getLoadListener(holder.outer) != null) {
				ADViewPapers.getLoadListener(holder.outer).onAdLoaded(bitmap, paper, index);
			}
		}
	}
}
