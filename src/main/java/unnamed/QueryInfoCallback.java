/*
 * Relays the outcome of ad query-info generation to a LogSink. On success it passes the request
 * id, the query string and the QueryInfo itself; on failure it passes only the error message.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    public String requestId;
    public LogSink bridge;

    public QueryInfoCallback(String requestId, LogSink bridge) {
        this.requestId = requestId;
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        bridge.logWithData(requestId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        bridge.logMessage(error);
    }
}
