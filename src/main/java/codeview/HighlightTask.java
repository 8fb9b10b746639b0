/*
 * Runs one of three jobs, chosen by kind, through runTask and invoke. Kind 1 refreshes a
 * HighlightRequest's adapter, either at once or by fading the CodeView down and posting a kind-0
 * task that runs the refresh and fades the view back up. Any other kind highlights code: it picks
 * a language, parses the source into offset and class pairs, turns those into tokens, wraps each
 * token's text in the theme's style for its class, joins the pieces, stores the result in the
 * request's options and posts the callback to the main thread. Any throwable is rethrown
 * unchecked.
 */
package codeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.p_2;

import androidx.room.b_2;

import builders.Preconditions;

import callables.Callable2;

import classifier.Classifier;

import collections.CollectionUtils;

import com.yandex.metrica.g_2;

import core.Checks;
import core.Pair2;
import core.Unit;

import functions.Function0;

import io.github.kbiakov.codeview.CodeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jvm.CoroutineImpl;

import processor.ProcessorHolder;
import processor.ProcessorLock;

import ranges.IntRange;

import results.ResultHolder;

import text.StringUtils;

import app.textrender.HighlightRequest;
import app.textrender.RenderOptions;

import theme.Theme;
import theme.ThemeStyler;

import tokens.Token;

import utils.ShapeUtils;

public final class HighlightTask extends CoroutineImpl implements Function0 {
    /**
     * 0 restores a view, 1 refreshes an adapter and any other value highlights; kind also decides
     * what target and callback must hold.
     */
    public final int kind;
    public final Object target;
    public final Object callback;

    /**
     * For kind 0, target must be a CodeView and callback a Function0. For highlighting kinds,
     * target must be a HighlightRequest and callback a Function0. Other types fail with
     * ClassCastException in runTask.
     */
    public HighlightTask(Object obj, Function0 function0, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
        this.callback = function0;
    }

    /**
     * Kind-1 task: the request goes into callback and the view into target.
     */
    public HighlightTask(HighlightRequest highlightRequest, CodeView codeView) {
        super(0);
        this.kind = 1;
        this.callback = highlightRequest;
        this.target = codeView;
    }

    public final void runTask() {
        try {
            switch (this.kind) {
                // Kind 0 is the second half of an animated refresh: it sets opacity back to 1,
                // then runs the wrapped refresh.
                case 0: {
                    ((CodeView) this.target).animate().alpha(1.0F);
                    ((Function0) this.callback).invoke();
                    return;
                }
                case 1: {
                    CodeView codeView = (CodeView) this.target;
                    HighlightRequest highlightRequest = (HighlightRequest) this.callback;
                    AdapterRefreshFunction adapterRefreshFunction = new AdapterRefreshFunction(highlightRequest);
                    int codeViewFlag = CodeView.c;
                    // Fails with NullPointerException if the target is null.
                    codeView.getClass();
                    if (highlightRequest.options.animateOnHighlight) {
                        // Fade out, refresh the adapter, then fade back in.
                        codeView.animate().setDuration(2 * 250L).alpha(0.1F);
                        // The refresh is wrapped in a kind-0 task and posted 250 ms later, halfway
                        // through the 500 ms fade-out, on the calling thread's looper, which that
                        // thread must have.
                        HighlightTask highlightTask = new HighlightTask(codeView, adapterRefreshFunction, 0);
                        new Handler().postDelayed(new g_2(2, highlightTask), 250L);
                    } else {
                        // Without animation the adapter is refreshed at once.
                        adapterRefreshFunction.invoke();
                    }
                    return;
                }
                default: {
                    HighlightRequest request = (HighlightRequest) this.target;
                    String language = request.options.language;
                    // A null language means it must be detected from the code.
                    if (language == null) {
                        Context context = request.context;
                        // Lazily create the shared language processor.
                        if (ProcessorHolder.needsInit()) {
                            synchronized (ProcessorLock.class) {
                                // Rechecked under the lock so that threads which passed the first
                                // check together do not each build a holder.
                                if (ProcessorHolder.needsInit()) {
                                    ProcessorHolder.processor = new ProcessorHolder(context);
                                }
                            }
                        }
                        Checks.checkNotNullValue("processor", ProcessorHolder.processor);
                        if (ProcessorHolder.engine != null) {
                            String code = request.options.code;
                            // The classification runs on this thread. Its checked exceptions
                            // leave through sneakyThrow.
                            Object classified = new Callable2(4, code).call();
                            Checks.checkNotNullValue("processor.classify(options.code).get()", classified);
                            language = (String) classified;
                        } else {
                            // With no engine, the language falls back to "js" without classifying.
                            language = "js";
                        }
                    }
                    HighlightRequest highlightRequest = (HighlightRequest) this.target;
                    Function0 body = (Function0) this.callback;
                    RenderOptions options = highlightRequest.options;
                    String source = options.code;
                    Theme theme = options.theme;
                    // A null source or theme throws here, before any parsing.
                    Checks.checkNotNullParameter("source", source);
                    Checks.checkNotNullParameter("theme", theme);
                    ThemeStyler styler = new ThemeStyler(0, theme);
                    // Each short class name maps to the style the theme gives one of 13 constants,
                    // and the map is sized for those 13 entries.
                    Pair2[] pairs = new Pair2[]{
                            new Pair2("typ", styler.styleFor(b_2.h)),
                            new Pair2("kwd", styler.styleFor(b_2.i)),
                            new Pair2("lit", styler.styleFor(b_2.j)),
                            new Pair2("com", styler.styleFor(b_2.k)),
                            new Pair2("str", styler.styleFor(b_2.l)),
                            new Pair2("pun", styler.styleFor(b_2.m)),
                            new Pair2("pln", styler.styleFor(b_2.n)),
                            new Pair2("tag", styler.styleFor(b_2.o)),
                            new Pair2("dec", styler.styleFor(b_2.c)),
                            new Pair2("src", styler.styleFor(b_2.d)),
                            new Pair2("atn", styler.styleFor(b_2.e)),
                            new Pair2("atv", styler.styleFor(b_2.f)),
                            new Pair2("nocode", styler.styleFor(b_2.g))};
                    HashMap styles = new HashMap<>(Checks.mapCapacity(13));
                    CollectionUtils.putAllPairs(styles, pairs);
                    p_2 parserHolder = new p_2(20, 0);
                    // The parser fills resultHolder with the flat offset and class list for this
                    // language.
                    ResultHolder resultHolder = new ResultHolder(source);
                    ((Classifier) parserHolder.b).parse(language, source).decorate(resultHolder);
                    // Results are flat pairs of (start offset, class name).
                    ArrayList results = new ArrayList<>((List) resultHolder.results);
                    ArrayList tokens = new ArrayList<>();
                    int size = results.size();
                    int next;
                    // Each step reads two entries. next is fixed before index is bumped for the
                    // class name, so the loop still advances by 2. A token ends where the next one
                    // starts, or at the end of the source. Example: [0, "kwd", 6, "pln", 7, "str"]
                    // on a 12-character source gives tokens (0, length 6, kwd), (6, 1, pln) and
                    // (7, 5, str).
                    for (int index = 0; index < size; index = next) {
                        next = index + 2;
                        int end = next < size ? ((Integer) results.get(next)).intValue() : source.length();
                        int start = (Integer) results.get(index);
                        tokens.add(new Token(start, end - start,
                                Arrays.asList(new String[]{(String) results.get(++index)})));
                    }
                    ArrayList lines = new ArrayList<>(CollectionUtils.sizeOrDefault(tokens, 10));
                    for (Token token : (ArrayList<Token>) tokens) {
                        Checks.checkNotNullValue("it", token);
                        // The fragment is taken from the source, and its '<' is turned into
                        // "&lt;" afterwards.
                        String fragment = StringUtils.replaceAll((String) new ThemeStyler(1, token).invoke(source), "<", "&lt;");
                        // Only a token's first class picks its style; a class missing from the map
                        // falls back to the "pln" style.
                        String style = (String) styles.get(new ArrayList<>(token.types).get(0));
                        if (style == null) {
                            style = (String) styles.get("pln");
                        }
                        int lineEnd = StringUtils.indexOf(fragment, "\n", 0, false, 6);
                        String html = "";
                        StringBuilder builder;
                        // A fragment with no newline is styled as one piece.
                        if (lineEnd == -1) {
                            builder = new StringBuilder("");
                            html = builder.append(ShapeUtils.applyStyle(fragment, style)).toString();
                        } else {
                            // Style each line separately so markup does not span line breaks.
                            int lineStart = 0;
                            do {
                                StringBuilder lineBuilder = Preconditions.newBuilder(html);
                                IntRange range = Checks.rangeUntil(lineStart, lineEnd);
                                Checks.checkNotNullArgument("range", range);
                                String line = fragment.substring(Integer.valueOf(range.start).intValue(),
                                        Integer.valueOf(range.end).intValue() + 1);
                                Checks.checkNotNullResult("this as java.lang.String\u2026ing(startIndex, endIndex)", line);
                                // A plain '\n' follows each line's styled markup, outside that
                                // markup.
                                html = lineBuilder.append(ShapeUtils.applyStyle(line, style)).append('\n').toString();
                                lineStart = lineEnd + 1;
                                lineEnd = StringUtils.indexOf(fragment, "\n", lineStart, false, 4);
                            } while (lineEnd >= 0);
                            // When this holds, the text after the last newline is styled and
                            // appended too.
                            if (lineStart != StringUtils.indexOf(fragment, "\n", 0, false, 6)) {
                                builder = Preconditions.newBuilder(html);
                                fragment = fragment.substring(lineStart);
                                Checks.checkNotNullValue("(this as java.lang.String).substring(startIndex)", fragment);
                                html = builder.append(ShapeUtils.applyStyle(fragment, style)).toString();
                            }
                        }
                        // One markup string per token, in token order.
                        lines.add(html);
                    }
                    Iterator iterator = lines.iterator();
                    // With no tokens there is nothing to join, so this throws, and runTask's catch
                    // rethrows it.
                    if (!iterator.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    Object joined = iterator.next();
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        String previous = (String) joined;
                        joined = new StringBuilder(previous).append(element).toString();
                    }
                    String highlighted = (String) joined;
                    Checks.checkNotNullParameter("<set-?>", highlighted);
                    // The highlighted markup replaces the plain source in options.code.
                    options.code = highlighted;
                    options.ready = true;
                    highlightRequest.onCodeHighlighted();
                    Checks.checkNotNullParameter("body", body);
                    // The callback is queued on the main looper, whichever thread ran the
                    // highlighting.
                    new Handler(Looper.getMainLooper()).post(new g_2(2, body));
                    return;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs runTask for every kind and returns Unit.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.runTask();
                return unit;
            case 1:
                this.runTask();
                return unit;
            default:
                this.runTask();
                return unit;
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
