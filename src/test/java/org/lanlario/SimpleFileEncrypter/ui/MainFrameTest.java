/*
 * Drives the real MainFrame from the JUnit thread. Tests click buttons and set fields, and check
 * results on disk by reading the zip entries or decrypting with FileCrypter directly. A click that
 * opens a modal dialog blocks the test thread until the dialog closes, so every answer, dismiss or
 * chooseIdentity call must be registered before that click. The registered Swing timer then polls
 * the open windows on the event thread and acts on the matching dialog. The frame, its three tabs
 * and the list of timers are per-test state, set up in openFrame and torn down in closeWindows.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanlario.SimpleFileEncrypter.AboutText;
import org.lanlario.SimpleFileEncrypter.components.KeyFilePanel;
import org.lanlario.SimpleFileEncrypter.components.PasswordPanel;
import org.lanlario.SimpleFileEncrypter.crypto.FileCrypter;
import org.lanlario.SimpleFileEncrypter.identity.X509Identity;
import org.lanlario.SimpleFileEncrypter.logging.AppLog;

/**
 * One test a job of the program, driven through the real MainFrame; modal windows are answered
 * by a timer on the event thread, as a user would. File > Close (System.exit) is the one job not
 * run here.
 */
public class MainFrameTest {

	/**
	 * A fresh folder for each test, so the plain, ".encrypted" and "_" output files never collide
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Timers from answer. Stopping them after each test keeps a watcher whose dialog never showed
	 * from acting on a later test's windows.
	 */
	private final List<Timer> watchers = new ArrayList<Timer>();

	private MainFrame frame;
	private JTabbedPane tabs;
	private MainPanel mainPanel;
	private FileSelectorPanel selector;
	private EncryptionPanel config;
	private LogPanel log;

	@Before
	public void openFrame() {
		frame = new MainFrame();
		frame.setVisible(true);
		tabs = findAll(frame.getContentPane(), JTabbedPane.class).get(0);
		mainPanel = (MainPanel) tabs.getComponentAt(0);
		selector = (FileSelectorPanel) mainPanel.panels.get(0);
		config = (EncryptionPanel) tabs.getComponentAt(1);
		log = (LogPanel) tabs.getComponentAt(2);
	}

	@After
	public void closeWindows() {
		for (Timer t : watchers) t.stop();
		// Disposes the frame together with any dialog a failed test left open.
		for (Window w : Window.getWindows()) w.dispose();
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------------------------

	static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		// Depth-first in container order. A matching component that is also a container is
		// searched as well, so nested matches follow their parent in the list.
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(findAll((Container) child, type));
		}
		return found;
	}

	/**
	 * Returns the first button in that order whose text matches exactly. Throws AssertionError if
	 * none does.
	 */
	static AbstractButton button(Container container, String text) {
		for (AbstractButton b : findAll(container, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** Waits for a showing dialog with the given title and lets the user act on it. */
	private void answer(final String title, final Consumer<JDialog> user) {
		// Fires every 50 ms on the event thread, which keeps dispatching while a modal dialog is
		// open. The timer stops before calling user, so the action runs at most once.
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					timer.stop();
					user.accept((JDialog) w);
					return;
				}
			}
		});
		watchers.add(timer);
		timer.start();
	}

	/** Reads the message of the next option pane with the given title and presses its button. */
	private AtomicReference<String> dismiss(String title) {
		// Set on the event thread once the pane shows. It stays null if no such pane appears, so
		// callers may read null.
		final AtomicReference<String> shown = new AtomicReference<String>();
		answer(title, d -> {
			JOptionPane pane = findAll(d, JOptionPane.class).get(0);
			shown.set(String.valueOf(pane.getMessage()));
			findAll(pane, AbstractButton.class).get(0).doClick();
		});
		return shown;
	}

	private void answerPassword(final String password, final String confirm) {
		answer("Encryption Password?", d -> {
			// The first field is the password and the second the confirmation, in container order.
			List<JPasswordField> fields = findAll(d, JPasswordField.class);
			fields.get(0).setText(password);
			fields.get(1).setText(confirm);
			button(d, "ok").doClick();
		});
	}

	/** Picks the identity of the given name in "Select a certificate..." and closes it. */
	private AtomicReference<List<Object>> chooseIdentity(final String name) {
		final AtomicReference<List<Object>> listed = new AtomicReference<List<Object>>();
		answer("Select a certificate...", d -> {
			JComboBox box = findAll(d, JComboBox.class).get(0);
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < box.getItemCount(); i++) {
				items.add(box.getItemAt(i));
				// Selects the item whose text starts with "CN=" plus the name, then closes the
				// dialog as the title-bar close would. The chooser test expects the selection to
				// be used even so.
				if (box.getItemAt(i).toString().startsWith("CN=" + name)) box.setSelectedIndex(i);
			}
			listed.set(items);
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		return listed;
	}

	/** Presses Go and waits for the workers it started. */
	private void go() throws InterruptedException {
		mainPanel.goButton.doClick();
		// Joins every live EncryptionWorker for up to 20 seconds each. A worker that has already
		// ended is simply not found.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof EncryptionWorker) t.join(20000);
		}
	}

	/**
	 * The dismiss is registered before Go. An enabled Go button afterwards shows the run has
	 * ended. Returns the message shown, or null.
	 */
	private String goExpecting(String title) throws InterruptedException {
		AtomicReference<String> shown = dismiss(title);
		go();
		assertTrue(mainPanel.goButton.isEnabled());
		return shown.get();
	}

	private File write(String name, byte[] data) throws Exception {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), data);
		return f;
	}

	private static byte[] random(int length) {
		byte[] data = new byte[length];
		new SecureRandom().nextBytes(data);
		return data;
	}

	/**
	 * Loads a file from the root of the test classpath, such as alice.cer or store.p12.
	 */
	private static File resource(String name) throws Exception {
		return new File(MainFrameTest.class.getResource("/" + name).toURI());
	}

	/**
	 * Sets the path, then clicks the "encrypt" or "decrypt" button to choose the operation.
	 */
	private void select(String path, String operation) {
		selector.fileField.setText(path);
		button(selector, operation).doClick();
	}

	/** Picks a method as a user does, on the event thread, where the options panel is swapped. */
	private void method(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> findAll(config, JComboBox.class).get(0).setSelectedItem(name));
	}

	private void usePki(String keyFile, String password) throws Exception {
		method("PKI");
		config.setKeyFile(resource(keyFile));
		// A null password leaves the configuration's password as it is.
		if (password != null) config.setPassword(password.toCharArray());
	}

	private static X509Identity identity(String subject) throws Exception {
		// Reloads store.p12 with password "secret" on each call. Returns the identity whose text
		// begins with "CN=" plus the subject.
		for (Object o : X509Identity.loadKeys(resource("store.p12"), "secret")) {
			if (o.toString().startsWith("CN=" + subject)) return (X509Identity) o;
		}
		throw new AssertionError(subject);
	}

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	// ---------------------------------------------------------------------------------------------
	// Jobs
	// ---------------------------------------------------------------------------------------------

	@Test
	public void startOpensWindowWithTabsAndMenus() {
		assertEquals("Simple File Encrypter", frame.getTitle());
		assertEquals(3, tabs.getTabCount());
		String[] titles = { "File Selector", "Configuration", "Log/Debug" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], tabs.getTitleAt(i));
			assertNotNull(tabs.getIconAt(i));
		}
		assertNotNull(frame.getIconImage());
		JMenu file = frame.getJMenuBar().getMenu(0);
		JMenu help = frame.getJMenuBar().getMenu(1);
		assertEquals("File", file.getText());
		assertEquals("Close", file.getItem(0).getText());
		assertEquals("About", help.getItem(0).getText());
		assertEquals("Help", help.getItem(1).getText());
		assertNotNull(file.getItem(0).getIcon());
		assertNotNull(help.getItem(0).getIcon());
		assertNotNull(help.getItem(1).getIcon());
	}

	@Test
	public void encryptWithPromptedPassword() throws Exception {
		File plain = write("notes.txt", "secret notes".getBytes("UTF-8"));
		// The key size is chosen before encrypting; the 48-byte wrapped key checked below depends
		// on it.
		config.keySizeCombo.setSelectedItem(256);
		select(plain.getPath(), "encrypt");
		answerPassword("pw", "pw");
		go();

		File encrypted = new File(plain.getPath() + ".encrypted");
		try (ZipFile zip = new ZipFile(encrypted)) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
			// The entries must appear in exactly this order.
			assertEquals(List.of("iv_key", "iv_data", "salt", "wk", "data"), names);
			assertEquals("notes.txt", zip.getEntry("data").getComment());
			// a 256-bit session key wrapped with AES/CBC/PKCS5Padding takes three blocks
			assertEquals(48, zip.getEntry("wk").getSize());
		}
		// The prompted password must stay on the frame after the run.
		assertArrayEquals("pw".toCharArray(), frame.getPassword());

		byte[] salt = FileCrypter.readSalt(encrypted);
		String decrypted = FileCrypter.decryptFile(encrypted, FileCrypter.deriveKeyFromPassword("pw", salt, 256),
				"AES/CBC/PKCS5Padding", null);
		assertEquals("secret notes", new String(read(decrypted), "UTF-8"));
	}

	@Test
	public void decryptWithSamePassword() throws Exception {
		byte[] data = random(5000);
		File plain = write("photo.bin", data);
		// With the password preset in the configuration, no prompt appears, and the same password
		// serves both runs.
		config.setPassword("pw".toCharArray());
		select(plain.getPath(), "encrypt");
		go();
		// Deleting the original shows the result comes from the encrypted file. The output lands
		// beside it as "_" plus the original name.
		assertTrue(plain.delete());

		select(plain.getPath() + ".encrypted", "decrypt");
		go();
		assertArrayEquals(data, read(new File(folder.getRoot(), "_photo.bin").getPath()));
	}

	@Test
	public void encryptWithCertificateNeedsNoPassword() throws Exception {
		byte[] data = random(300);
		File plain = write("report.pdf", data);
		usePki("alice.cer", null);
		select(plain.getPath(), "encrypt");
		// No dialog is answered here, so a run that prompted for a password would block the test.
		go();

		File encrypted = new File(plain.getPath() + ".encrypted");
		try (ZipFile zip = new ZipFile(encrypted)) {
			// the session key is wrapped with the 2048-bit RSA public key
			assertEquals(256, zip.getEntry("wk").getSize());
		}
		String decrypted = FileCrypter.decryptFile(encrypted, identity("alice").getPrivateKey(), "AES/CBC/PKCS5Padding", null);
		assertArrayEquals(data, read(decrypted));
	}

	@Test
	public void decryptWithKeyStore() throws Exception {
		byte[] data = random(300);
		File plain = write("plan.txt", data);
		// the program writes a salt with every file, and decrypting reads it back first
		String encrypted = new FileCrypter().encryptFile(plain, identity("alice").getPublicKey(), new byte[8], "AES/CBC/PKCS5Padding", null);
		assertTrue(plain.delete());

		usePki("store.p12", "secret");
		select(encrypted, "decrypt");
		// Registered before go, because the run opens the identity chooser.
		chooseIdentity("alice");
		go();
		assertArrayEquals(data, read(new File(folder.getRoot(), "_plan.txt").getPath()));
	}

	@Test
	public void chooserListsIdentitiesAndUsesTheOneShown() throws Exception {
		byte[] data = random(100);
		File plain = write("list.txt", data);
		usePki("store.p12", "secret");
		select(plain.getPath(), "encrypt");
		// bob is the store's second entry, so the box shows him only if the pick is made
		AtomicReference<List<Object>> listed = chooseIdentity("bob");
		go();

		List<String> subjects = new ArrayList<String>();
		for (Object o : listed.get()) subjects.add(o.toString());
		// Sorted, since only the set of subjects is checked, not the order the store lists them
		// in.
		Collections.sort(subjects);
		assertEquals(List.of("CN=alice, O=Test", "CN=bob, O=Test"), subjects);

		String decrypted = FileCrypter.decryptFile(new File(plain.getPath() + ".encrypted"), identity("bob").getPrivateKey(),
				"AES/CBC/PKCS5Padding", null);
		assertArrayEquals(data, read(decrypted));
	}

	@Test
	public void configurationSwapsPanelsAndRefillsKeySizes() throws Exception {
		method("PKI");
		assertEquals(1, findAll(config, KeyFilePanel.class).size());
		assertEquals(0, findAll(config, PasswordPanel.class).size());
		method("Password");
		assertEquals(0, findAll(config, KeyFilePanel.class).size());
		assertEquals(1, findAll(config, PasswordPanel.class).size());

		config.keySizeCombo.setSelectedItem(256);
		config.algorithmCombo.setSelectedItem("AES");
		assertEquals(3, config.keySizeCombo.getItemCount());
		assertEquals(List.of(128, 192, 256), List.of(config.keySizeCombo.getItemAt(0),
				config.keySizeCombo.getItemAt(1), config.keySizeCombo.getItemAt(2)));
		// Re-selecting AES refills the sizes 128, 192 and 256. The earlier choice of 256 is
		// dropped, and the first size, 128, becomes current.
		assertEquals(128, frame.getKeySize());
	}

	@Test
	public void logTabShowsOperationsOnlyWhileOn() throws Exception {
		File plain = write("log.txt", "abc".getBytes("UTF-8"));
		config.setPassword("hunter2".toCharArray());
		select(plain.getPath(), "encrypt");

		log.loggingToggle.doClick();
		assertEquals("logging on", log.loggingToggle.getText());
		go();
		SwingUtilities.invokeAndWait(() -> { }); // the lines are appended on the event thread
		String text = log.logArea.getText();
		// Every log line must start with a bracketed number, then the bracketed timestamp.
		assertTrue(text.matches("(?s)\\[\\d+\\]\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]\\[.*"));
		assertTrue(text.contains("[org.lanlario.SimpleFileEncrypter.crypto.FileCrypter][encryptFile][ENTRY"));
		assertTrue(text.contains("[org.lanlario.SimpleFileEncrypter.crypto.FileCrypter][encryptFile][INFO][Encrypting file"));
		assertTrue(text.contains("key_info_hidden"));
		// The password passed to encryptFile must appear only as key_info_hidden, never as text.
		assertFalse(text.contains("hunter2"));

		button(log, "bottom").doClick();
		// "bottom" moves the caret to the end of the text and "top" back to zero.
		assertEquals(text.length(), log.logArea.getCaretPosition());
		button(log, "top").doClick();
		assertEquals(0, log.logArea.getCaretPosition());
		button(log, "clear").doClick();
		assertEquals("", log.logArea.getText());

		log.loggingToggle.doClick();
		assertEquals("logging off", log.loggingToggle.getText());
		SwingUtilities.invokeAndWait(() -> { });
		button(log, "clear").doClick();
		go();
		SwingUtilities.invokeAndWait(() -> { });
		// While logging is off, a whole run must add nothing to the log area.
		assertEquals("", log.logArea.getText());

		// A thread that logs while the user switches logging off must not hang the program.
		log.loggingToggle.doClick();
		final CountDownLatch userClicks = new CountDownLatch(1);
		// Holds the event thread on the latch, so the worker's log call cannot be handled until
		// the click is released.
		SwingUtilities.invokeLater(() -> {
			try { userClicks.await(); } catch (InterruptedException e) { }
			log.loggingToggle.doClick();
		});
		Thread worker = new Thread(() -> AppLog.info("from a worker"));
		worker.start();
		while (worker.isAlive() && worker.getState() != Thread.State.WAITING) Thread.sleep(10);
		// Lets the queued click switch logging off while the worker still waits on the event
		// thread.
		userClicks.countDown();
		worker.join(5000);
		boolean hung = worker.isAlive();
		worker.interrupt(); // frees the event thread when it hung
		assertFalse(hung);
	}

	/** Help > About and Help > Help; File > Close calls System.exit and is not run in a test. */
	@Test
	public void helpMenuShowsAboutAndHelp() {
		JMenu help = frame.getJMenuBar().getMenu(1);
		AtomicReference<String> about = new AtomicReference<String>();
		// The About dialog must be modal. The click below blocks until this watcher reads the
		// editor's plain text and disposes the dialog.
		answer("About Simple File Encrypter", d -> {
			assertTrue(d.isModal());
			JEditorPane pane = findAll(d, JEditorPane.class).get(0);
			try {
				about.set(pane.getDocument().getText(0, pane.getDocument().getLength()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			d.dispose();
		});
		help.getItem(0).doClick();
		// Strips the tags from the HTML and collapses whitespace. The check is a substring match,
		// since the dialog shows more than this fragment.
		String expected = AboutText.content.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
		assertTrue(about.get().replaceAll("\\s+", " ").contains(expected));

		AtomicReference<String> message = dismiss("Message");
		help.getItem(1).doClick();
		// Help opens an option pane titled "Message".
		assertEquals("help not implemented :(", message.get());
	}

	@Test
	public void progressFollowsBrowsedFileAndRunDisablesInputs() throws Exception {
		final File plain = write("hundred.bin", random(100));
		// Answers the file chooser by selecting the file and approving it, as a double click
		// would.
		answer("Choose a file...", d -> {
			JFileChooser chooser = findAll(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(plain);
			chooser.approveSelection();
		});
		button(selector, "...").doClick();
		assertEquals(plain.getAbsolutePath(), selector.fileField.getText());
		assertEquals(0, selector.progressBar.getMinimum());
		// Browsing to the 100-byte file must set the bar's range to 0..112. After the run, the bar
		// must stand at 112.
		assertEquals(112, selector.progressBar.getMaximum());

		final List<Boolean> enabledDuringRun = new ArrayList<Boolean>();
		answer("Encryption Password?", d -> {
			// Read while the password prompt is open, during the run. At that point Go and the
			// file field must both be disabled.
			enabledDuringRun.add(mainPanel.goButton.isEnabled());
			enabledDuringRun.add(selector.fileField.isEnabled());
			List<JPasswordField> fields = findAll(d, JPasswordField.class);
			fields.get(0).setText("pw");
			fields.get(1).setText("pw");
			button(d, "ok").doClick();
		});
		go();
		assertEquals(List.of(false, false), enabledDuringRun);
		assertEquals(112, selector.progressBar.getValue());
		assertTrue(mainPanel.goButton.isEnabled());
		assertTrue(selector.fileField.isEnabled());
	}

	@Test
	public void mistakesEndInMessages() throws Exception {
		// An empty path must end in a message titled "Oops!!!" rather than "Error...".
		select("", "encrypt");
		assertEquals("No file selected...", goExpecting("Oops!!!"));

		File plain = write("doc.txt", "doc".getBytes("UTF-8"));
		select(plain.getPath(), "encrypt");
		answerPassword("", "");
		assertEquals("Password cannot be empty...", goExpecting("Error..."));
		answerPassword("one", "two");
		// A mismatched confirmation must report the same message as an empty password.
		assertEquals("Password cannot be empty...", goExpecting("Error..."));

		config.setPassword("pw".toCharArray());
		select(new File(folder.getRoot(), "missing.txt").getPath(), "encrypt");
		// A missing input file must raise an error. Only the title is checked, not the wording.
		assertNotNull(goExpecting("Error..."));

		File junk = write("junk.encrypted", "not a zip".getBytes("UTF-8"));
		select(junk.getPath(), "decrypt");
		assertNotNull(goExpecting("Error..."));
		// A failed decryption must not leave a "_junk" output file.
		assertFalse(new File(folder.getRoot(), "_junk").exists());

		usePki("store.p12", null);
		select(plain.getPath(), "encrypt");
		// With a key store but no preset password, the password prompt appears and applies the
		// same checks.
		answerPassword("one", "two");
		assertEquals("Password cannot be empty...", goExpecting("Error..."));

		SwingUtilities.invokeAndWait(() -> findAll(config, JTextField.class).get(0).setText(""));
		// Clears the key file field, the first text field in the configuration, so the run asks
		// for a key file. Cancelling that chooser must end in "Key file is null...".
		answer("Choose a certificate or key file...", d -> findAll(d, JFileChooser.class).get(0).cancelSelection());
		assertEquals("Key file is null...", goExpecting("Error..."));

		// a certificate holds no private key, so it cannot decrypt
		usePki("alice.cer", null);
		// Encrypts doc.txt with the certificate, which is still selected for encryption.
		go();
		assertTrue(plain.delete());
		select(plain.getPath() + ".encrypted", "decrypt");
		assertNotNull(goExpecting("Error..."));
		assertFalse(new File(folder.getRoot(), "_doc.txt").exists());
	}
}
