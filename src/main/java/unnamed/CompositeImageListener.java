/*
 * Fans each image load result out to a list of delegate callbacks, then to the subclass's own
 * hook. notifySuccess and notifyFailure walk the delegates array in list order and skip null
 * slots. Only after that do they call onSuccess or onFailure, which subclasses must supply.
 */
package unnamed;

import android.widget.ImageView;

import java.util.List;

public abstract class CompositeImageListener extends BaseImageCallback
{

    public BaseImageCallback delegates[];

    public CompositeImageListener(List list)
    {
        if (list != null)
        {
            // toArray copies the list's elements into a new BaseImageCallback array, and an
            // element of another type makes it throw ArrayStoreException. With a null list the
            // field stays null and only the subclass hooks run.
            delegates = (BaseImageCallback[])list.toArray(new BaseImageCallback[0]);
        }
    }

    @Override
    public void notifySuccess(final String url, final ImageView view)
    {
        BaseImageCallback listeners[] = delegates;
        if (listeners != null && listeners.length > 0)
        {
            int count = listeners.length;
            for (int i = 0; i < count; i++)
            {
                ImageCallback listener = listeners[i];
                if (listener != null)
                {
                    listener.notifySuccess(url, view);
                }
            }

        }
        onSuccess(url, view);
    }

    @Override
    public void notifyFailure(final String url, final ImageView view, final Exception e)
    {
        BaseImageCallback listeners[] = delegates;
        if (listeners != null && listeners.length > 0)
        {
            int count = listeners.length;
            for (int i = 0; i < count; i++)
            {
                ImageCallback listener = listeners[i];
                if (listener != null)
                {
                    listener.notifyFailure(url, view, e);
                }
            }

        }
        onFailure(url, view, e);
    }

    public abstract void onFailure(final String url, final ImageView view, final Exception e);

    public abstract void onSuccess(final String url, final ImageView view);
}
