/*
 * Shows an intro overlay inside a host view group and later plays an exit animation that removes
 * it. show inflates the layout once and reuses it, so a repeated show adds the overlay back only
 * when it is detached. hide starts three animations together and detaches the overlay when the
 * icon's fade ends.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tmall.wireless.scanner.R;

public class InitAnimationController {

    public View animView;
    private ViewGroup container;

    public InitAnimationController(ViewGroup hostView) {
        container = hostView;
    }

    public void show() {
        if (animView == null) {
            // Inflated with attachToRoot false so the layout params come from the container; the
            // view is attached in the next step, not here.
            animView = LayoutInflater.from(container.getContext()).inflate(R.layout.kakalib_init_anim_dialog, container, false);
        }
        // ViewGroup.addView throws when the view already has a parent, so this check is what makes
        // repeated show calls harmless.
        if (animView.getParent() == null) {
            container.addView(animView);
        }
    }

    /**
     * Does nothing before the first show. The overlay stays attached until the icon animation
     * ends, so a show in between finds a parent and adds nothing.
     */
    public void hide() {
        if (animView != null) {
            View rlAnimBg = animView.findViewById(R.id.rlAnimBg);
            // The backdrop is cleared at once, so whatever lies behind is visible while the pieces
            // animate away.
            rlAnimBg.setBackgroundColor(Color.TRANSPARENT);
            final View viewInitDown = animView.findViewById(R.id.viewInitDown);
            final View imageViewInitUp = animView.findViewById(R.id.imageViewInitUp);
            Animation upTop = AnimationUtils.loadAnimation(animView.getContext(), R.anim.kakalib_anim_init_up);
            imageViewInitUp.startAnimation(upTop);
            Animation downBottom = AnimationUtils.loadAnimation(animView.getContext(), R.anim.kakalib_anim_init_down);
            viewInitDown.startAnimation(downBottom);
            final Animation downAlpha = AnimationUtils.loadAnimation(animView.getContext(), R.anim.kakalib_anim_init_icon);
            final View imageViewInitIcon = animView.findViewById(R.id.imageViewInitIcon);
            imageViewInitIcon.startAnimation(downAlpha);
            downAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The parent check keeps a second hide, whose fade also ends, from removing a
                    // view that is already gone.
                    if (animView.getParent() != null) {
                        ((ViewGroup) animView.getParent()).removeView(animView);
                    }
                }
            });
        }
    }
}
