/*
 * Callback for a tapped channel row, giving the row's view and its position.
 */
package channel;

import android.view.View;

public interface ChannelClickListener {
    void onChannelClick(View view, int position);
}
