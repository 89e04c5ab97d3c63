package unnamed;

import com.elvavik.activity.MainActivity;

/**
 * The activity component's entry point that injects MainActivity.
 */
public interface MainComponent {
    void injectMainActivity(MainActivity activity);
}
