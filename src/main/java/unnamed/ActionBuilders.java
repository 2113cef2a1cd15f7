package unnamed;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;

/**
 * Builders for the page actions that RequestHelper sends.
 */
public class ActionBuilders {

    /**
     * Fills in an action: its param and, for a page jump, whether it replaces the old page.
     */
    public static class Builder<T extends EQAction> {
        private T action;
        private EQParam param;
        private boolean flag;

        public Builder<T> setAction(T action) {
            this.action = action;
            return this;
        }

        public Builder<T> setParam(EQParam param) {
            this.param = param;
            return this;
        }

        public Builder<T> setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public T build() {
            if (param != null) {
                action.setParam(param);
            }
            if (action instanceof EQGotoFrameAction) {
                ((EQGotoFrameAction) action).setReplaceOld(flag);
            }
            return action;
        }
    }
}
