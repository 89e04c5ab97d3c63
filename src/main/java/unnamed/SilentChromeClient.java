/*
 * WebChromeClient that reports every console message as handled by returning true and does nothing
 * else with it.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class SilentChromeClient extends WebChromeClient {
    @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
