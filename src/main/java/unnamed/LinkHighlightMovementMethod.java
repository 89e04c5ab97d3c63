/*
 * Handles touches on a TextView's clickable spans. A press on a span highlights it with a
 * background span in the view's highlight color and selects its text. Moves update or drop the
 * highlight, and a release over the same span that was pressed fires the click. findClickableSpan
 * turns each event into a span. highlightSpan and removeHighlight share the highlighted flag and
 * the R.id.highlight_span view tag, and reset clears all press state after a release or cancel. A
 * click goes first to the optional listener and reaches the span only if the listener declines it.
 */
package unnamed;

import com.elvavik.R;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkHighlightMovementMethod extends LinkMovementMethod {
  /**
   * Created lazily by getInstance and shared; it refuses a click listener.
   */
  public static LinkHighlightMovementMethod instance;
  public OnLinkClickListener clickListener;
  /**
   * True while a background span from highlightSpan is on the text. It stops a second highlight
   * from being added and stops a removal when there is nothing to remove.
   */
  public boolean highlighted;
  /**
   * Reused rectangle for the touched line's bounds, so findClickableSpan creates no new one per
   * event.
   */
  public final RectF lineBounds = new RectF();
  /**
   * Hash of the last widget touched; a change triggers setAutoLinkMask(0) in onTouchEvent.
   */
  public int lastViewHash;
  /**
   * When true, moves leave the highlight alone and a release fires no click; reset sets it back to
   * false.
   */
  public boolean suppressClick;
  /**
   * Span under the finger at ACTION_DOWN, or null; a release fires only on this same span.
   */
  public ClickableSpan pressedSpan;
  public PendingRunnable pendingRunnable;

  public interface OnLinkClickListener {
    boolean onLinkClick(TextView tv, String url);
  }

  public static abstract class PendingRunnable implements Runnable {}

  public static LinkHighlightMovementMethod getInstance() {
    if (instance == null) {
      instance = new LinkHighlightMovementMethod();
    }

    return instance;
  }

  public static LinkHighlightMovementMethod newInstance() {
    return new LinkHighlightMovementMethod();
  }

  /**
   * Removes the highlight before calling the onHighlightRemoved hook, so an override sees the text
   * already unhighlighted.
   */
  public final void reset(TextView tv) {
    suppressClick = false;
    pressedSpan = null;
    removeHighlight(tv);
    onHighlightRemoved(tv);
  }

  public void performClick(TextView tv, ClickableSpan span) {
    // The listener gets a URLSpan's target, or the covered text for any other span.
    LinkInfo linkInfo = LinkInfo.create(tv, span);

    if (clickListener == null || !clickListener.onLinkClick(tv, linkInfo.getUrl())) {
      // The listener did not consume the click, so the span handles it itself.
      linkInfo.getSpan().onClick(tv);
    }
  }

  public ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();

    // Subtracting padding and adding scroll turns view coordinates into layout coordinates, so a
    // tap on scrolled text maps to the right line.
    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout    = widget.getLayout();
    int    line      = layout.getLineForVertical(y);
    int    off       = layout.getOffsetForHorizontal(line, x);
    float  tolerance = x;

    lineBounds.left   = layout.getLineLeft(line);
    lineBounds.top    = layout.getLineTop(line);
    lineBounds.right  = lineBounds.left + layout.getLineWidth(line);
    lineBounds.bottom = layout.getLineBottom(line);

    if (lineBounds.contains(tolerance, y)) {
      // The first ClickableSpan covering the touched offset is returned; otherwise null below.
      ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
      for (Object spanObj : link) {
        if (spanObj instanceof ClickableSpan) {
          return (ClickableSpan) spanObj;
        }
      }
    }

    return null;
  }

  public void highlightSpan(TextView widget,
                            ClickableSpan span,
                            Spannable spannable)
  {
    // Only one highlight at a time: while one is shown, further calls change nothing, even for a
    // different span.
    if (highlighted) {
      return;
    }

    highlighted = true;
    int  start = spannable.getSpanStart(span);
    int  end   = spannable.getSpanEnd(span);
    // The span object is kept as a view tag, so removeHighlight can remove exactly this span.
    Object ref = new BackgroundColorSpan(widget.getHighlightColor());
    spannable.setSpan(ref, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    Selection.setSelection(spannable, start, end);

    widget.setTag(R.id.highlight_span, ref);
  }

  public void onHighlightRemoved(TextView widget) {
  }

  public void removeHighlight(TextView widget) {
    // With no highlight there is no tagged span, so the method returns before reading the tag.
    if (!highlighted) {
      return;
    }

    highlighted = false;
    // Relies on the span that highlightSpan stored under R.id.highlight_span.
    Spannable spannable = (Spannable) widget.getText();
    BackgroundColorSpan ref = (BackgroundColorSpan) widget.getTag(R.id.highlight_span);
    spannable.removeSpan(ref);
    Selection.removeSelection((Spannable) widget.getText());
  }

  public LinkHighlightMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
    // The shared object sits in a static field, so a listener set on it would stay reachable.
    // Instead it logs and returns null, and a caller chaining on the result gets a
    // NullPointerException.
    if (this == instance) {
      ErrorLogger.log("Setting a click listener on the instance returned by getInstance() is" +
          " not supported to avoid memory leaks. Please use newInstance() or any of the" +
          " linkify() methods instead.");
      return null;
    } else {
      this.clickListener = listener;
      return this;
    }
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer,
                              MotionEvent event) {
    // Runs once for each newly touched widget, judged by hash code, and turns off that widget's
    // auto-link mask.
    if (lastViewHash != widget.hashCode()) {
      lastViewHash = widget.hashCode();
      widget.setAutoLinkMask(0);
    }

    // The span is looked up for every action, so each case compares against the span now under the
    // finger.
    ClickableSpan link = findClickableSpan(widget, buffer, event);

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      pressedSpan = link;
    }

    // This is computed before the switch, so a release still returns true after reset clears
    // pressedSpan. A press that missed every span returns false.
    boolean fire = pressedSpan != null;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (link != null) {
          highlightSpan(widget, link, buffer);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // Leaving the pressed span only calls the hook; the highlight changes in the next step.
        if (link != pressedSpan) {
          onHighlightRemoved(widget);
        }

        if (!suppressClick) {
          if (link != null) {
            highlightSpan(widget, link, buffer);
          } else {
            removeHighlight(widget);
          }
        }

        break;

      case MotionEvent.ACTION_CANCEL:
        reset(widget);
        return false;

      case MotionEvent.ACTION_UP:
        // The finger must lift over the very span it pressed; pressing one link and lifting on
        // another fires nothing.
        if (!suppressClick && fire && link == pressedSpan) {
          performClick(widget, link);
        }
        reset(widget);
        break;

      default:
        // Other actions are not consumed.
        return false;
    }

    return fire;
  }

  /**
   * Pairs a span with the URL or text handed to the click listener.
   */
  public static class LinkInfo {
    public ClickableSpan span;
    public String url;

    public LinkInfo(ClickableSpan span, String url) {
      this.span = span;
      this.url  = url;
    }

    public static LinkInfo create(TextView tv, ClickableSpan span) {
      Spanned spanned = (Spanned) tv.getText();
      String  url;

      // Example: a plain ClickableSpan over the text "Help" gives the url "Help", while a URLSpan
      // gives its target whatever text it covers.
      if (span instanceof URLSpan) {
        url = ((URLSpan) span).getURL();
      } else {
        int start = spanned.getSpanStart(span);
        int stop  = spanned.getSpanEnd(span);

        url = spanned.subSequence(start, stop).toString();
      }

      return new LinkInfo(span, url);
    }

    public ClickableSpan getSpan() {
      return span;
    }

    public String getUrl() {
      return url;
    }
  }
}
