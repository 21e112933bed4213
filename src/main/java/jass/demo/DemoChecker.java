/*
 * Swing front end that checks a JASS script, either a file or text typed into an editor pane, and
 * shows the messages in a list window or a success dialog. At startup MainFrame builds three
 * analyzers, each preloaded with its own list of library scripts, while a splash window shows the
 * name of the file being loaded. A library file that cannot be opened, or a parser failure while
 * loading it, exits the program. The radio buttons pick which analyzer a check uses. The switch
 * button swaps between the file-path panel and the text panel, and the current view is tracked in
 * mode. Each analyzer keeps its library environment, so every check reuses it without reloading.
 */
package jass.demo;

import jass.api.SyntaxAnalyzer;
import jass.syntax.ErrorMsg;
import jass.util.Carp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

public class DemoChecker
{
  /**
   * Splash window shown while the analyzers load. The constructor shows it at once and blocks the
   * calling thread for one second before returning. finished must be called later to hide and
   * release it.
   */
  private static class LoadingWindow
	extends JWindow
  {
	private JLabel loadingLabel;

	public LoadingWindow(Frame f)
	{
	  super(f);

	  JPanel content = new JPanel();
	  content.setLayout(new BorderLayout());
	  Border outerMargin, innerMargin, etchedFrame;
	  outerMargin = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	  innerMargin = BorderFactory.createEmptyBorder(25, 25, 25, 25);
	  etchedFrame = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), innerMargin);
	  content.setBorder(BorderFactory.createCompoundBorder(outerMargin, etchedFrame));
	  JLabel l = new JLabel("Demo JASS Syntax Checker");
	  l.setFont(new Font(null, Font.BOLD, 18));
	  content.add(l, BorderLayout.CENTER);
	  loadingLabel = new JLabel("Copyright 2003 Sample Maker", SwingConstants.CENTER);
	  loadingLabel.setFont(new Font(null, Font.PLAIN, 10));
	  content.add(loadingLabel, BorderLayout.SOUTH);
	  getContentPane().add(content);
	  pack();
	  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	  Rectangle bounds = getBounds();
	  // Centers the window on screen. For example, a 1920x1080 screen and a 300x100 window put the
	  // top-left corner at (810, 490).
	  setLocation( (d.width - bounds.width) / 2, (d.height - bounds.height) / 2);
	  this.setVisible(true);
	  //Keep the splash visible for a moment
	  try
		{
		  // Sleeps on the constructing thread, so analyzer loading starts one second later. An
		  // interrupt only ends the pause early, because the exception is swallowed.
		  Thread.sleep(1000);
		}
	  catch(Exception e)
		{
		}
	}

	/**
	 * Replaces the small text in the bottom label with the name of the file now loading.
	 */
	public void setLoadingString(String fn)
	{
	  loadingLabel.setText("Loading: " + fn);
	}

	public void finished()
	{
	  setVisible(false);
	  dispose();
	}

  }

  /**
   * Standalone frame that lists one message per row. The static prevDim shares the last saved
   * bounds across all instances, so a later dialog opens where the user left an earlier one.
   */
  private static class ErrorDialog
	extends JFrame
	implements ActionListener
  {
	private JFrame owner;
	private JButton ok;
	private JList msgs;
	/**
	 * Set only when OK is pressed. Closing with the window control disposes the dialog without
	 * saving, so the next dialog keeps the older bounds or is centered.
	 */
	private static Rectangle prevDim;

	public void actionPerformed(ActionEvent e)
	{
	  if( e.getSource() == ok )
		{ //save the bounds
		  // Bounds are captured before dispose so that the next instance can restore this size and
		  // position.
		  prevDim = getBounds();
		  dispose();
		}
	}

	public ErrorDialog(JFrame owner, Vector errorList)
	{
	  super("There Were Errors");
	  this.owner = owner;
	  JPanel pane = new JPanel(new BorderLayout());
	  pane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	  msgs = new JList(errorList);
	  DefaultListSelectionModel lsm = new DefaultListSelectionModel();
	  // Only one message row can be selected at a time.
	  lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  msgs.setSelectionModel(lsm);
	  JScrollPane sp = new JScrollPane(msgs);
	  sp.setPreferredSize(new Dimension(500, 250));
	  JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	  ok = new JButton("      OK      ");
	  ok.addActionListener(this);
	  bp.add(ok);
	  // Pressing Enter activates OK.
	  getRootPane().setDefaultButton(ok);
	  pane.add(sp, BorderLayout.CENTER);
	  pane.add(bp, BorderLayout.SOUTH);
	  getContentPane().add(pane);
	  pack();
	  // The first dialog is centered on screen; later ones take the bounds saved from the last OK.
	  if( prevDim == null )
		{
		  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		  Rectangle bounds = getBounds();
		  setLocation( (d.width - bounds.width) / 2, (d.height - bounds.height) / 2);
		}
	  else
		{
		  setBounds(prevDim);
		}
	  // The constructor shows the window itself, so the dialog is already visible when
	  // construction returns.
	  this.setVisible(true);
	}
  }

  /**
   * Main window holding the three analyzers and both input views. It handles every button through
   * actionPerformed and updates the line indicator through caretUpdate.
   */
  private static class MainFrame
	extends JFrame
	implements ActionListener, CaretListener
  {
	//Library scripts loaded into each analyzer at startup
	private String[] aiFiles = {"Scripts" + File.separator + "common.j", "Scripts" + File.separator + "common.ai"};
	/**
	 * Each list is loaded in array order into one analyzer whose environment carries over. Files
	 * later in a list are therefore checked against the declarations of the files before them.
	 */
	private String[] mapFiles = {"Scripts" + File.separator + "common.j", "Scripts" + File.separator + "Blizzard.j"};
	private String[] libFiles = {"Scripts" + File.separator + "common.j"};

	private static final int FILE_MODE = 1;
	private static final int TEXT_MODE = 2;
	/**
	 * Holds FILE_MODE or TEXT_MODE. It decides which panel sits in the center and where
	 * handleCheck reads its input from.
	 */
	private int mode;

	private SyntaxAnalyzer aiAnalyzer, mapAnalyzer, libAnalyzer;
	private JRadioButton aiSel, mapSel, libSel;
	private JTextField fileField;
	private JButton browseButton, checkButton, switchButton;
	private FileDialog fileDialog;
	private JTextPane textPane;
	private JLabel lineLabel;
	private JButton clearButton;
	private JFrame owner = this;
	private JPanel pane, filePanel, textPanel;
	/**
	 * This field initializer runs before the constructor body, so the splash is already visible,
	 * and has finished its pause, when analyzer loading begins.
	 */
	private LoadingWindow splash = new LoadingWindow(this);
	/**
	 * fileDim is the packed size of the file view. textDim starts at that width and 300 pixels
	 * high, and it is replaced with the current size each time the text view is left.
	 */
	private Dimension fileDim, textDim;

	/**
	 * Loads each named library into the analyzer in order and keeps the environment even when a
	 * library reports type errors. A file that cannot be opened, or an IOException from load,
	 * shows a dialog and exits with status 1.
	 */
	private void initAnalyzer(SyntaxAnalyzer a, String[] filenames)
	{
	  for(int i = 0; i < filenames.length; i++)
		{
		  String fn = filenames[i];
		  FileInputStream fis = null;
		  splash.setLoadingString(fn);
		  try
			{
			  fis = new FileInputStream(fn);
			}
		  catch(Exception e)
			{
			  JOptionPane.showMessageDialog(this, "Can't open file \"" + fn + "\".", "Error", JOptionPane.ERROR_MESSAGE);
			  System.exit(1);
			}
		  Iterator errors = null;
		  try
			{
			  // Reported errors come back in the iterator rather than being thrown, so only open
			  // failures and parser failures reach the catch blocks.
			  errors = a.load(fn, fis, true);
			  fis.close();
			}
		  catch(IOException e)
			{
			  JOptionPane.showMessageDialog(this, "Loading error: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			  System.exit(1);
			}
		  if( errors.hasNext() )
			{
			  //Errors in the library scripts are ignored
			}
		}
	}

	public MainFrame()
	{
	  super("Demo JASS Syntax Checker");
	  aiAnalyzer = new SyntaxAnalyzer();
	  initAnalyzer(aiAnalyzer, aiFiles);
	  // setType only affects later two-argument check calls, because load passes fixed flags. For
	  // the library analyzer the type is never consulted, since handleCheck always uses the
	  // four-argument check for it.
	  aiAnalyzer.setType(true);
	  mapAnalyzer = new SyntaxAnalyzer();
	  initAnalyzer(mapAnalyzer, mapFiles);
	  mapAnalyzer.setType(false);
	  libAnalyzer = new SyntaxAnalyzer();
	  initAnalyzer(libAnalyzer, libFiles);
	  libAnalyzer.setType(true);
	  splash.finished();
	  pane = new JPanel();
	  pane.setLayout(new BorderLayout());
	  pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	  filePanel = new JPanel();
	  filePanel.setLayout(new BorderLayout());
	  fileField = new JTextField(35);
	  browseButton = new JButton("Browse");
	  filePanel.add(fileField, BorderLayout.CENTER);
	  filePanel.add(browseButton, BorderLayout.EAST);
	  textPanel = new JPanel();
	  textPanel.setLayout(new BorderLayout());
	  textPane = new JTextPane()
		{ /*Disable word wrapping*/
		// The pane tracks the viewport width only while its preferred width fits. Longer lines
		// make it wider than the viewport, so the scroll pane scrolls sideways instead of
		// wrapping.
		public boolean getScrollableTracksViewportWidth()
		{
		  Component parent = getParent();
		  return getUI().getPreferredSize(this).width <= parent.getSize().width;
		}
	  }
	  ;
	  textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
	  JScrollPane sp = new JScrollPane(textPane);
	  sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	  sp.setMinimumSize(new Dimension(10, 10));
	  JPanel p2 = new JPanel();
	  p2.setLayout(new BorderLayout());
	  lineLabel = new JLabel("Line: 1");
	  clearButton = new JButton("Clear");
	  clearButton.setToolTipText("Remove all text from the text area above");
	  p2.add(lineLabel, BorderLayout.WEST);
	  p2.add(clearButton, BorderLayout.EAST);
	  p2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
		BorderFactory.createEmptyBorder(2, 5, 2, 5)));
	  textPanel.add(sp, BorderLayout.CENTER);
	  textPanel.add(p2, BorderLayout.SOUTH);

	  pane.add(filePanel, BorderLayout.CENTER);
	  // The frame starts in the file view. textPanel is built here but not attached until the
	  // switch button is pressed.
	  mode = FILE_MODE;

	  JPanel p = new JPanel();
	  p.setLayout(new BorderLayout());
	  p.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
	  aiSel = new JRadioButton("AI Script");
	  aiSel.setToolTipText("Select this if you are writing an AI Script");
	  aiSel.setSelected(true);
	  mapSel = new JRadioButton("Map Script");
	  mapSel.setToolTipText("Select this if you are writing a Map Trigger Script (war3map.j)");
	  libSel = new JRadioButton("Library");
	  libSel.setToolTipText("Select this if you are writing a custom common.ai or Blizzard.j");
	  ButtonGroup bg = new ButtonGroup();
	  bg.add(aiSel);
	  bg.add(mapSel);
	  bg.add(libSel);
	  JPanel b = new JPanel();
	  b.setLayout(new BoxLayout(b, BoxLayout.X_AXIS));
	  b.add(aiSel);
	  b.add(mapSel);
	  b.add(libSel);
	  switchButton = new JButton("Code Fragment");
	  switchButton.setToolTipText("Enter a fragment of JASS code directly");
	  p2 = new JPanel();
	  p2.setLayout(new BorderLayout());
	  p2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	  p2.add(switchButton, BorderLayout.CENTER);
	  b.add(p2);
	  checkButton = new JButton("Check");
	  checkButton.setFont(new Font(null, Font.BOLD, 12));
	  p.add(b, BorderLayout.WEST);
	  p.add(checkButton, BorderLayout.CENTER);
	  pane.add(p, BorderLayout.SOUTH);
	  //Register with listeners
	  browseButton.addActionListener(this);
	  clearButton.addActionListener(this);
	  textPane.addCaretListener(this);
	  switchButton.addActionListener(this);
	  checkButton.addActionListener(this);
	  // Pressing Enter anywhere in the frame triggers Check.
	  getRootPane().setDefaultButton(checkButton);
	  fileDialog = new FileDialog(owner, "Select", FileDialog.LOAD);

	  //Pack and center
	  getContentPane().add(pane);
	  setResizable(false);
	  pack();
	  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	  Rectangle bounds = getBounds();
	  setLocation( (d.width - bounds.width) / 2, (d.height - bounds.height) / 2);
	  // Read after pack, so this is the laid-out size of the file view.
	  fileDim = pane.getSize();
	  textDim = new Dimension(fileDim.width, 300);
	}

	public void caretUpdate(CaretEvent e)
	{
	  if( e.getSource() == textPane )
		{
		  Element root = textPane.getStyledDocument().getDefaultRootElement();
		  // getElementIndex gives the zero-based paragraph index that holds the caret start, so
		  // adding one gives the line number. A caret on the third line yields index 2 and shows
		  // Line: 3.
		  int lineNum = root.getElementIndex(textPane.getSelectionStart()) + 1;
		  lineLabel.setText("Line: " + lineNum);

		}
	}

	public void actionPerformed(ActionEvent e)
	{
	  Object src = e.getSource();
	  if( src == browseButton )
		{
		  // Blocks until the user closes the modal load dialog. getFile is null if the user
		  // cancels.
		  fileDialog.show();
		  if( fileDialog.getFile() != null && fileDialog.getFile().length() > 0 )
			{
			  String dir = fileDialog.getDirectory();
			  if( dir.length() > 0 )
				{
				  // Makes the next Browse open in the directory where this one ended.
				  fileDialog.setDirectory(dir);
				}
			  fileField.setText(dir + fileDialog.getFile());
			}
		}
	  // This is a separate if rather than else-if, so a browse event also falls through to these
	  // tests, none of which match it.
	  if( src == clearButton )
		{
		  textPane.setText("");
		}
	  else if( src == checkButton )
		{
		  handleCheck();
		}
	  else if( src == switchButton )
		{
		  if( mode == FILE_MODE )
			{
			  pane.remove(filePanel);
			  pane.add(textPanel, BorderLayout.CENTER);
			  mode = TEXT_MODE;
			  switchButton.setText("Code File");
			  switchButton.setToolTipText("Select a JASS file to check");
			  // The preferred size is set before pack so the frame grows to textDim. The text view
			  // can be resized; the file view cannot.
			  pane.setPreferredSize(textDim);
			  setResizable(true);
			  pack();
			  repaint();
			}
		  else if( mode == TEXT_MODE )
			{
			  // Saves the current text-view size so that switching back restores the size the user
			  // chose.
			  textDim = pane.getSize();
			  pane.remove(textPanel);
			  pane.add(filePanel, BorderLayout.CENTER);
			  mode = FILE_MODE;
			  switchButton.setText("Code Fragment");
			  switchButton.setToolTipText("Enter a fragment of JASS code directly");
			  pane.setPreferredSize(fileDim);
			  setResizable(false);
			  pack();
			  repaint();
			}
		  else
			{
			  Carp.die("actionPerformed: bad mode");
			}
		}
	}

	/**
	 * Returns the text after the last separator, removing trailing separators first. With '/' as
	 * the separator, "a/b/" recurses on "a/b" and yields "b", while a name with no separator is
	 * returned whole.
	 */
	private String getShortname(String longname)
	{
	  int lastSlash = longname.lastIndexOf(File.separator);
	  if( lastSlash < 0 )
		{
		  return longname;
		}
	  else if( lastSlash == longname.length() - 1 )
		{
		  return getShortname(longname.substring(0, longname.length() - 1));
		}
	  else
		{
		  return longname.substring(lastSlash + 1);
		}
	}

	private void handleCheck()
	{
	  String filename;
	  if( mode == FILE_MODE )
		{
		  filename = fileField.getText();
		  // Only the short name is passed on, so messages name the file without its directory.
		  String shortname = getShortname(filename);

		  //Create streams for it
		  FileInputStream fis = null;
		  try
			{
			  // An empty field also fails here and shows the same dialog.
			  fis = new FileInputStream(filename);
			}
		  catch(Exception e)
			{
			  JOptionPane.showMessageDialog(this, "Can't open file \"" + filename + "\".", "Error", JOptionPane.ERROR_MESSAGE);
			  return;
			}
		  handleCheck(shortname, fis);
		  try
			{
			  // Closed after the check returns, because the analyzer reads the whole stream during
			  // the check.
			  fis.close();
			}
		  catch(IOException e)
			{
			}
		}
	  else if( mode == TEXT_MODE )
		{
		  // Typed text is labeled "-" in messages and encoded with the platform default charset.
		  handleCheck("-", new ByteArrayInputStream(textPane.getText().getBytes()));
		}
	  else
		{
		  Carp.die("handleCheck: bad mode");
		}
	}

	/**
	 * Checks the stream with the analyzer chosen by the selected radio button and reports the
	 * result. Parser failures and other exceptions are printed to standard error and shown in a
	 * dialog instead of being propagated.
	 */
	private void handleCheck(String filename, InputStream f)
	{
	  SyntaxAnalyzer analyzer = null;
	  if( aiSel.isSelected() )
		{
		  analyzer = aiAnalyzer;
		}
	  else if( mapSel.isSelected() )
		{
		  analyzer = mapAnalyzer;
		}
	  else if( libSel.isSelected() )
		{
		  analyzer = libAnalyzer;
		}
	  else
		{
		  Carp.die("handleCheck: one radio must be selected?");
		}

	  try
		{
		  //Now check it
		  Iterator errorIterator = null;
		  // The library analyzer and typed fragments use the four-argument check with both flags
		  // false. Other file checks use the analyzer's setType default, so map scripts are
		  // checked with the nonstandard flag true and AI scripts with it false.
		  if( analyzer == libAnalyzer || mode == TEXT_MODE )
			{
			  errorIterator = analyzer.check(filename, f, false, false);
			}
		  else
			{
			  errorIterator = analyzer.check(filename, f);
			}
		  if( errorIterator.hasNext() )
			{
			  Vector errorList = new Vector();
			  while(errorIterator.hasNext())
				{
				  // Each element is cast to ErrorMsg, and its toString text is what the dialog
				  // lists.
				  errorList.add( ( (ErrorMsg)errorIterator.next()).toString());
				}
			  ErrorDialog ed = new ErrorDialog(owner, errorList);
			  ed.setVisible(true);
			}
		  else
			{
			  JOptionPane.showMessageDialog(this, "No syntax errors found!", "Success!", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	  catch(Exception e)
		{
		  e.printStackTrace(System.err);
		  JOptionPane.showMessageDialog(this, "Error in parser. " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
  }

  /**
   * If the system look and feel cannot be set, the default one is used. The frame and its
   * analyzers are built on the main thread before the frame is shown, and closing the window ends
   * the process with status 0.
   */
  public static void main(String args[])
  {
	try
	  {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	  }
	catch(Exception e)
	  {
	  }
	MainFrame f = new MainFrame();
	f.addWindowListener(new WindowAdapter()
	{
	public void windowClosing(WindowEvent e)
	{
	  System.exit(0);
	}
  }
  );
	f.setVisible(true);
  }

}
