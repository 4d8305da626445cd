package flow.frame.task.loader;

import flow.frame.task.Job;

/**
 * Holds the result of a finished task; its factory hands that result out again.
 */
public class ResultLoader extends LoaderBase {
    private Args args;

    @Override
    public final void onStart(Object params) {
        super.onStart(params);
        args = (Args) params;
    }

    @Override
    final Job createFactory() {
        return args.factory;
    }

    @Override
    final Object loadResult() {
        return args.result;
    }

    public static final class Args {
        final Object result;
        final Job factory;

        public Args(Object result, Job factory) {
            this.result = result;
            this.factory = factory;
        }
    }
}
