package app.actions;

import com.google.android.gms.internal.ads.fa_2;

import app.loader.UserUtils;

import j$.util.Objects;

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

/**
 * Writes the list passed to the constructor as CSV. headers and selected are indexed together, so
 * headers must be at least as long as selected.
 */
public final class UserCsvWriter extends fa_2 {
	public final String[] headers;
	public final boolean[] selected;
	
	public UserCsvWriter(List<User> list, String[] headers, boolean[] selected) {
		super(list);
		this.headers = headers;
		this.selected = selected;
	}
	
	@Override
	public final String q() {
		return "csv";
	}
	
	/**
	 * Writes UTF-8 CSV to the file. An IOException is printed and then rethrown, so the caller
	 * still sees the failure.
	 */
	public final void writeCsv(File file) throws IOException {
		final boolean[] selected = this.selected;
		char[] separator = System.lineSeparator().toCharArray();
		try {
			Charset charset = StandardCharsets.UTF_8;
			Path path = file.toPath();
			Objects.requireNonNull(charset, "charset must not be null");
			Objects.requireNonNull(path, "path must not be null");
			// CREATE with TRUNCATE_EXISTING overwrites an existing file from the start, so no tail
			// of a longer earlier export is left behind.
			OutputStreamWriter writer = new OutputStreamWriter(Files.newOutputStream(path, StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING), charset);
			try (p8.a_2 csv2 = new p8.a_2(writer, true, separator)) {
				char[] lineEnd = csv2.e;
				Writer out = csv2.a;
				// The header row holds only the selected columns, in index order. This matches the
				// value order of each row below.
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {
						csv2.b(headers[i]);
					}
				}
				// завершает строку
				out.write(lineEnd);
				// Set again after every line end written straight to the writer, both after the
				// header and after each row.
				csv2.f = true;
				for (User user : (List<User>) a) {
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
								// Phone fields go through formatPhone rather than being written
								// raw.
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
						csv2.b(value);
					}
					out.write(lineEnd);
					csv2.f = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
