/*
 * Builds three lookup tables from a fixed list of 126 numbered genre labels when the class is
 * first loaded. The static initializer makes a Genre for each code from 0 to 125 and puts each
 * pair into the tables: label by code, code by exact label, and code by normalized label. Keys in
 * the third table are reduced by normalize, so they no longer carry case, spaces or punctuation.
 */
package genre;

import jb.InsetLayer;

public final class Genre {
	public final int    code;
	public final String label;
	/**
	 * Stores the code and label as given; nothing checks the range or the label.
	 */
	public Genre (int code, String label) { this.code = code; this.label = label; }

	/**
	 * The three tables are public and static, so every caller sees the entries the static block
	 * puts in.
	 */
	public static final InsetLayer
		nameById = new InsetLayer (),
		idByName = new InsetLayer (),
		idByNormalizedName = new InsetLayer ();

	static {
		// Codes run from 0 to 125 in array order. They only reach the tables through the loop
		// below, so any new genre must be added here.
		Genre[] genres = {
			new Genre(0,  "Blues"),
			new Genre(1,  "Classic Rock"),
			new Genre(2,  "Country"),
			new Genre(3,  "Dance"),
			new Genre(4,  "Disco"),
			new Genre(5,  "Funk"),
			new Genre(6,  "Grunge"),
			new Genre(7,  "Hip-Hop"),
			new Genre(8,  "Jazz"),
			new Genre(9,  "Metal"),
			new Genre(10, "New Age"),
			new Genre(11, "Oldies"),
			new Genre(12, "Other"),
			new Genre(13, "Pop"),
			new Genre(14, "R&B"),
			new Genre(15, "Rap"),
			new Genre(16, "Reggae"),
			new Genre(17, "Rock"),
			new Genre(18, "Techno"),
			new Genre(19, "Industrial"),
			new Genre(20, "Alternative"),
			new Genre(21, "Ska"),
			new Genre(22, "Death Metal"),
			new Genre(23, "Pranks"),
			new Genre(24, "Soundtrack"),
			new Genre(25, "Euro-Techno"),
			new Genre(26, "Ambient"),
			new Genre(27, "Trip-Hop"),
			new Genre(28, "Vocal"),
			new Genre(29, "Jazz+Funk"),
			new Genre(30, "Fusion"),
			new Genre(31, "Trance"),
			new Genre(32, "Classical"),
			new Genre(33, "Instrumental"),
			new Genre(34, "Acid"),
			new Genre(35, "House"),
			new Genre(36, "Game"),
			new Genre(37, "Sound Clip"),
			new Genre(38, "Gospel"),
			new Genre(39, "Noise"),
			new Genre(40, "AlternRock"),
			new Genre(41, "Bass"),
			new Genre(42, "Soul"),
			new Genre(43, "Punk"),
			new Genre(44, "Space"),
			new Genre(45, "Meditative"),
			new Genre(46, "Instrumental Pop"),
			new Genre(47, "Instrumental Rock"),
			new Genre(48, "Ethnic"),
			new Genre(49, "Gothic"),
			new Genre(50, "Darkwave"),
			new Genre(51, "Techno-Industrial"),
			new Genre(52, "Electronic"),
			new Genre(53, "Pop-Folk"),
			new Genre(54, "Eurodance"),
			new Genre(55, "Dream"),
			new Genre(56, "Southern Rock"),
			new Genre(57, "Comedy"),
			new Genre(58, "Cult"),
			new Genre(59, "Gangsta"),
			new Genre(60, "Top 40"),
			new Genre(61, "Christian Rap"),
			new Genre(62, "Pop/Funk"),
			new Genre(63, "Jungle"),
			new Genre(64, "Native American"),
			new Genre(65, "Cabaret"),
			new Genre(66, "New Wave"),
			new Genre(67, "Psychadelic"),
			new Genre(68, "Rave"),
			new Genre(69, "Showtunes"),
			new Genre(70, "Trailer"),
			new Genre(71, "Lo-Fi"),
			new Genre(72, "Tribal"),
			new Genre(73, "Acid Punk"),
			new Genre(74, "Acid Jazz"),
			new Genre(75, "Polka"),
			new Genre(76, "Retro"),
			new Genre(77, "Musical"),
			new Genre(78, "Rock & Roll"),
			new Genre(79, "Hard Rock"),
			new Genre(80, "Folk"),
			new Genre(81, "Folk-Rock"),
			new Genre(82, "National Folk"),
			new Genre(83, "Swing"),
			new Genre(84, "Fast Fusion"),
			new Genre(85, "Bebob"),
			new Genre(86, "Latin"),
			new Genre(87, "Revival"),
			new Genre(88, "Celtic"),
			new Genre(89, "Bluegrass"),
			new Genre(90, "Avantgarde"),
			new Genre(91, "Gothic Rock"),
			new Genre(92, "Progressive Rock"),
			new Genre(93, "Psychedelic Rock"),
			new Genre(94, "Symphonic Rock"),
			new Genre(95, "Slow Rock"),
			new Genre(96, "Big Band"),
			new Genre(97, "Chorus"),
			new Genre(98, "Easy Listening"),
			new Genre(99, "Acoustic"),
			new Genre(100, "Humour"),
			new Genre(101, "Speech"),
			new Genre(102, "Chanson"),
			new Genre(103, "Opera"),
			new Genre(104, "Chamber Music"),
			new Genre(105, "Sonata"),
			new Genre(106, "Symphony"),
			new Genre(107, "Booty Bass"),
			new Genre(108, "Primus"),
			new Genre(109, "Porn Groove"),
			new Genre(110, "Satire"),
			new Genre(111, "Slow Jam"),
			new Genre(112, "Club"),
			new Genre(113, "Tango"),
			new Genre(114, "Samba"),
			new Genre(115, "Folklore"),
			new Genre(116, "Ballad"),
			new Genre(117, "Power Ballad"),
			new Genre(118, "Rhythmic Soul"),
			new Genre(119, "Freestyle"),
			new Genre(120, "Duet"),
			new Genre(121, "Punk Rock"),
			new Genre(122, "Drum Solo"),
			new Genre(123, "A capella"),
			new Genre(124, "Euro-House"),
			new Genre(125, "Dance Hall"),
		};
		for (Genre g : genres) {
			String label = g.label;
			// The int code is boxed to Integer here, so the same boxed value is used as the value
			// in two tables and as the key in one.
			Integer id = g.code;

			nameById.put(id, label);
			idByName.put(label, id);
			// The key is the normalized label. For example, "Rock & Roll" becomes "rockroll" and
			// "Top 40" becomes "top40". Two labels that normalize to the same string would share
			// one key.
			idByNormalizedName.put(normalize(label), id);
		}
	}
	// Keeps only letters (lower-cased) and digits.
	public static String normalize (String s) {
		// A null argument throws NullPointerException here. The builder is sized to the input
		// length because the output is never longer than the input.
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			// Character.isLetter also accepts non-ASCII letters, so accented letters are kept and
			// lower-cased. The empty digit branch keeps digits unchanged, and every other
			// character is skipped.
			if (Character.isLetter(c)) c = Character.toLowerCase(c);
			else if (Character.isDigit(c)) ;
			else continue;
			b.append(c);
		}
		// Input with no letters or digits, such as "&+/", gives an empty string.
		return b.toString();
	}
}
