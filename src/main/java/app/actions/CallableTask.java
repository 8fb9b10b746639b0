package app.actions;

import java.io.File;
import java.util.concurrent.Callable;

import app.api.ApiRequest;
import app.loader.DisplayUtils;
import ru.torsalia.doggy.AppContext;

public final class CallableTask implements Callable {
    public final int type;
    public final Object target;

    public CallableTask(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final Object call() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0: {
                // runs the API request synchronously and returns the response body
                androidx.appcompat.widget.v_2 request = ((ApiRequest) obj).buildRequest();
                return AppContext.httpClient.a(request).f().g.O();
            }
            case 1:
                return DisplayUtils.execute((androidx.appcompat.widget.v_2) obj);
            default:
                return DisplayUtils.readFile((File) obj);
        }
    }
}
