package unnamed;

import com.evtanix.android.ui.Component;

/**
 * A view that stands as a part of a page; the page passes its events on to it as to any
 * {@link Component}.
 */
public interface PageComponent extends Component {
}
