/*
 * Static factory for new DefaultAction objects; DefaultAction's run calls that factory and
 * discards the result.
 */
package action;

import core.BaseAction;

public abstract class ActionFactory {

    public static DefaultAction create() {
        return new DefaultAction();
    }

    public static class DefaultAction extends BaseAction<DefaultAction> {

        @Override
        public void run() {
            create();
        }

    }

}
