/*
 * Writes messages in one of two formats chosen at construction. Format 0 writes each message as a
 * JSON object indented by four spaces, followed by a comma and a newline. Any other value writes
 * one plain-text line per message in the form sender, colon, text. getFileSuffix matches this with
 * .json or .txt.
 */
package app.actions;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;

import app.loader.CommunityCache;
import app.loader.UserUtils;
import ru.torsalia.doggy.MessageExporter;
import ru.torsalia.doggy.MessageStatsActivity;
import ru.torsalia.doggy.api.model.Message;

public final class MessageFormatExporter extends MessageExporter {
	public final int format;

	public MessageFormatExporter(MessageStatsActivity activity, int format) {
		super(activity);
		this.format = format;
	}

	@Override
	public final String getFileSuffix() {
		switch (format) {
			case 0:
				return ".json";
			default:
				return ".txt";
		}
	}

	@Override
	public final void writeMessage(Writer w, Message m) throws IOException, JSONException {
		switch (format) {
			case 0:
				// Only the separator after each object is written here; no enclosing brackets are
				// added.
				w.append(m.toJson().toString(4)).append(",\n ");
                break;
			default:
				(m.is_out ? w.append("Я: ") : w.append(m.from_id < 0 ? CommunityCache.getCommunity(-m.from_id).toString()
                        : UserUtils.getCachedUser(m.from_id).toString()).append(": ")).append(m.text).append("\n");
                break;
		}
	}
}
