/*
 * Exports users to a CSV file with chosen columns. selected[i] switches column i on and headers[i]
 * names it. Each user becomes one row whose fields are picked by the same index.
 */
package app.actions;

import de.siegmar.fastcsv.writer.CsvAppender;
import de.siegmar.fastcsv.writer.CsvWriter;

import app.loader.UserUtils;


import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import ru.torsalia.doggy.api.model.User;

public final class UserCsvWriter extends UserExporter {
	/**
	 * Must be at least as long as selected, since every selected index reads headers[i].
	 */
	public final String[] headers;
	public final boolean[] selected;
	
	public UserCsvWriter(List<User> list, String[] headers, boolean[] selected) {
		super(list);
		this.headers = headers;
		this.selected = selected;
	}
	
	@Override
	public final String getFileExtension() {
		return "csv";
	}
	
	public final void writeCsv(File file) throws IOException {
		final boolean[] selected = this.selected;
		char[] separator = System.lineSeparator().toCharArray();
		try {
			Charset charset = StandardCharsets.UTF_8;
			Path path = file.toPath();
			CsvWriter writer = new CsvWriter();
			// Every field is quoted, and rows end with the platform line separator.
			writer.setAlwaysDelimitText(true);
			writer.setLineDelimiter(separator);
			try (CsvAppender csv2 = writer.append(path, charset)) {
				// For example, selected {true, false, true} writes headers[0] and headers[2], then
				// for each user the id and the last name.
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {
						csv2.appendField(headers[i]);
					}
				}
				// завершает строку
				csv2.endLine();
				for (User user : users) {
					for (int i = 0; i < selected.length; i++) {
						if (!selected[i]) continue;
						String value;
						switch (i) {
							case 0:
								value = String.valueOf(user.id);
								break;
							case 1:
								value = user.first_name;
								break;
							case 2:
								value = user.last_name;
								break;
							case 3:
								// Phone columns are formatted, and the other text columns are
								// written as stored.
								value = UserUtils.formatPhone(user.mobile_phone);
								break;
							case 4:
								value = UserUtils.formatPhone(user.home_phone);
								break;
							case 5:
								value = user.skype;
								break;
							case 6:
								value = user.facebook;
								break;
							case 7:
								value = user.twitter;
								break;
							case 8:
								value = user.instagram;
								break;
							default:
								continue;
						}
						csv2.appendField(value);
					}
					csv2.endLine();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is printed and rethrown, so callers still see the failure.
			throw e;
		}
	}
}
