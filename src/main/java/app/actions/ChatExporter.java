/*
 * Writes each message as a plain-text block: sender name, local date and time in brackets, a
 * newline, the text, then a blank line. Outgoing messages use the current user's name, which is
 * looked up once in the constructor.
 */
package app.actions;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

import app.api.ApiClient;
import app.loader.CommunityCache;
import app.loader.UserUtils;
import ru.torsalia.doggy.MessageExporter;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.User;

public final class ChatExporter extends MessageExporter {
	public final DateFormat dtf = DateFormat.getDateTimeInstance();
	public final String selfName;

	public ChatExporter(MessageStatsActivity activity) {
		super(activity);

		// The current user must already be in the user cache when the exporter is built.
		User self = UserUtils.getCachedUser(ApiClient.getUserId());
		selfName = self.toString();
	}

	@Override
	public final String getFileSuffix() {
		return " (exp).txt";
	}

	@Override
	public final void writeMessage(Writer w, Message m) throws IOException {
		String name;
		// A negative from_id marks a community sender, and it is negated for the lookup; for
		// example, -42 looks up community 42.
		if (m.from_id < 0) {
			name = CommunityCache.getCommunity(-m.from_id).toString();
		} else {
			name = UserUtils.getCachedUser(m.from_id).toString();
		}

		// m.date is in seconds, so multiplying by 1000L gives the milliseconds that Date expects
		// without int overflow.
		w.append(m.is_out ? selfName : name)
				.append(" (").append(dtf.format((new Date(1000L * ((long) m.date))))).append(") \n")
				.append(m.text)
				.append("\n\n");
	}
}
