/*
 * Applies one batch of industry name and value tables to a PanKouIndustryComponent. When the
 * component asks for a visibility check, the content is first shown or hidden by whether the names
 * hold data.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.PanKouIndustryComponent;

public class PanKouIndustryUpdateTask implements Runnable {
	
	final PanKouIndustryComponent component;
	final String[][] names;
	final int[][] values;
	
	public PanKouIndustryUpdateTask(PanKouIndustryComponent component, String[][] names, int[][] values) {
		this.component = component;
		this.names = names;
		this.values = values;
	}

	@Override
	public void run() {
		if(PanKouIndustryComponent.needCheckVisibility(component)) {
            if(PanKouIndustryComponent.hasData(component, names)) {
                PanKouIndustryComponent.showContent(component);
            } else {
                PanKouIndustryComponent.hideContent(component);
            }
        }
        // Data is written even when the content was just hidden, so it is current if shown later.
        PanKouIndustryComponent.updateData(component, names, values);
	}
	
}
