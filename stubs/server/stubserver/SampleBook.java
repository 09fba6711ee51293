/*
 * Reads book.txt and highlight.txt once, in the constructor, into page texts, a chapter and
 * section tree and a word-to-variant map. highlightJson then renders the map as JSON, and zip
 * bundles three things: the tree as JSON, an SQLite FTS4 database of the pages and a PDFBox PDF.
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;

/**
 * Builds the stand-in server's book from the readable sample in stubs/book: book.txt holds the pages
 * ("@page N"), chapters ("@kantey title") and sections ("@metika title"); highlight.txt holds
 * "word=variant" lines. The PDF holds each word as its variant, as the book's PDF text does, while
 * the database and the table of contents hold the text as typed.
 */
class SampleBook {
	private final TreeMap<Integer, String> pages = new TreeMap<>();
	private final Map<Integer, int[]> pageSection = new TreeMap<>(); // page -> {kantey, metika id}
	private final List<Map<String, Object>> kanteys = new ArrayList<>();
	private final List<String> metikaTitles = new ArrayList<>();
	private final Map<String, String> highlight = new LinkedHashMap<>();
	private final File dir;

	@SuppressWarnings("unchecked")
	SampleBook(String folder) throws Exception {
		dir = new File(folder);
		Map<String, Object> metika = null;
		int page = 0;
		for (String line : Files.readAllLines(new File(dir, "book.txt").toPath())) {
			if (line.startsWith("@page ")) {
				page = Integer.parseInt(line.substring(6).trim());
				pages.put(page, "");
				if (metika != null) {
					metika.putIfAbsent("start", page);
					metika.put("end", page);
					pageSection.put(page, new int[] { kanteys.size(), metikaTitles.size() });
				}
			} else if (line.startsWith("@kantey ")) {
				Map<String, Object> kantey = new LinkedHashMap<>();
				kantey.put("title", line.substring(8));
				kantey.put("metikas", new ArrayList<Map<String, Object>>());
				kanteys.add(kantey);
			} else if (line.startsWith("@metika ")) {
				metika = new LinkedHashMap<>();
				metika.put("title", line.substring(8));
				metikaTitles.add(line.substring(8));
				((List<Map<String, Object>>) kanteys.get(kanteys.size() - 1).get("metikas")).add(metika);
			} else if (page > 0) {
				pages.put(page, pages.get(page) + line + "\n");
			}
		}
		for (String line : Files.readAllLines(new File(dir, "highlight.txt").toPath())) {
			if (line.contains("=")) {
				highlight.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
	}

	String highlightJson() {
		List<Map<String, String>> words = new ArrayList<>();
		highlight.forEach((key, value) -> words.add(Map.of("key", key, "value", value)));
		return new Gson().toJson(words);
	}

	/** The zip of the table of contents, the database and the PDF, under the given names. */
	byte[] zip(String tocName, String dbName, String pdfName) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(tocName));
			zip.write(new Gson().toJson(Map.of("kanteys", kanteys)).getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry(dbName));
			zip.write(database());
			zip.putNextEntry(new ZipEntry(pdfName));
			zip.write(pdf());
		}
		return bytes.toByteArray();
	}

	private byte[] database() throws Exception {
		File file = File.createTempFile("lawbook", ".db");
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
			db.createStatement().execute("CREATE VIRTUAL TABLE tbl_page USING fts4(content, number, kantey, metika)");
			db.createStatement().execute("CREATE TABLE tbl_metika (id INTEGER PRIMARY KEY, title TEXT)");
			PreparedStatement metika = db.prepareStatement("INSERT INTO tbl_metika (id, title) VALUES (?, ?)");
			for (int i = 0; i < metikaTitles.size(); i++) {
				metika.setInt(1, i + 1);
				metika.setString(2, metikaTitles.get(i));
				metika.executeUpdate();
			}
			PreparedStatement page = db.prepareStatement("INSERT INTO tbl_page (content, number, kantey, metika) VALUES (?, ?, ?, ?)");
			for (Map.Entry<Integer, String> entry : pages.entrySet()) {
				int[] section = pageSection.getOrDefault(entry.getKey(), new int[] { 0, 0 });
				page.setString(1, entry.getValue());
				page.setInt(2, entry.getKey());
				page.setInt(3, section[0]);
				page.setInt(4, section[1]);
				page.executeUpdate();
			}
		}
		byte[] data = Files.readAllBytes(file.toPath());
		file.delete();
		return data;
	}

	private byte[] pdf() throws Exception {
		try (PDDocument document = new PDDocument()) {
			PDType0Font font = PDType0Font.load(document, new File("src/main/assets/fonts/KHMERMEF1.ttf"));
			for (int number = 1; number <= pages.lastKey(); number++) {
				PDPage page = new PDPage();
				document.addPage(page);
				// Each PDF page holds its text followed by its own number, with every highlight
				// key swapped for its variant. Numbers missing from book.txt still get a page that
				// holds only the number.
				String text = pages.getOrDefault(number, "") + number;
				for (Map.Entry<String, String> word : highlight.entrySet()) {
					text = text.replace(word.getKey(), word.getValue());
				}
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.beginText();
					content.setFont(font, 12);
					content.setLeading(22);
					content.newLineAtOffset(50, 740);
					for (String line : text.split("\n")) {
						content.showText(line);
						content.newLine();
					}
					content.endText();
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			document.save(bytes);
			return bytes.toByteArray();
		}
	}
}
