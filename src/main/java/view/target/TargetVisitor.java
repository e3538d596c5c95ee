package view.target;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class TargetVisitor implements TargetFinder.Visitor {

    private TargetFinder finder;
    private List<TargetFinder.TargetItem> targets;

    /**
     * Searches under entry using this visitor and its own target list; finder must be set before
     * this runs.
     */
    public void visit(View entry) {
        finder.findTargetsInRoot(entry, this.targets, this);
    }

    @Override
    public abstract void accumulate(View view);

    public abstract void cleanup();
}
