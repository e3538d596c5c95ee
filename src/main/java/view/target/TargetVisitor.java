package view.target;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class TargetVisitor implements TargetFinder.Visitor {

    private TargetFinder finder;
    private List<TargetFinder.TargetItem> targets;

    protected TargetVisitor(TargetFinder finder, List<TargetFinder.TargetItem> targets) {
        this.finder = finder;
        this.targets = targets;
    }

    /**
     * Searches under entry using this visitor and the finder and target list it was made with.
     */
    public void visit(View entry) {
        finder.findTargetsInRoot(entry, this.targets, this);
    }

    @Override
    public abstract void accumulate(View view);

    public abstract void cleanup();
}
