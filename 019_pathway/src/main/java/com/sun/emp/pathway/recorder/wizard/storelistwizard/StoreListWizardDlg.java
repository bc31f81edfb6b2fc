/*
 * Runs the store-list wizard dialog. It wraps the shadow terminal in a recording terminal, then
 * adds an emulator panel, a monitor and ten page panels. setupPage releases the page being left
 * and works out the next and previous page names from the new page's type and the stop mode in the
 * information store. It then initialises the new page. On dispose after a successful finish, the
 * captured rows are appended to the chosen namespace variable, and the monitor's maximum HWT value
 * is copied into the information store.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;
import com.sun.emp.pathway.recorder.wizard.AbstractWizardDlg;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StoreListWizardDlg extends AbstractWizardDlg
{
	public StoreListWizardDlg(Component parentFrame, Terminal shadow,
	                          NameSpace namespace)
	{
		super (parentFrame, Register.kixBundle.getMRI(PREFIX + ".name"));

		this.namespace = namespace;
		this.infoStore = new StoreListWizardInformationStore();
		this.termShad = new StoreListWizardTerminal(shadow, infoStore, this);
		this.emulatorPanel = new EmulatorPanel(termShad, this);
		this.monitor = new Monitor(termShad);
		// The monitor listens for both property changes and terminal events; dispose removes both
		// registrations before disposing the terminal.
		termShad.addPropertyChangeListener(monitor);
		termShad.addTerminalListener(this.monitor);

		// A font saved earlier under the prefix key is applied again; null means none was stored,
		// so the terminal keeps its default font.
		Font f = Register.ini.getFont(PREFIX);
		if (f != null)
		{
			termShad.setFont(f);
		}

		termShad.addPropertyChangeListener
		(
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent pce)
				{
					// Any later font change is saved and the dialog is repacked, so its size
					// follows the new terminal font.
					if (pce.getPropertyName().equalsIgnoreCase("font"))
					{
						Register.ini.putFont(PREFIX, (Font) pce.getNewValue());
						emulatorPanel.invalidate();
						pack();
					}
				}
			}
		);

		setForwardButtonEnabled (true);
		// Only the intro page is kept in a variable, so it can be shown first; the other pages are
		// reached by the names setPageNames produces.
		PagePanel panel = null;

		addPagePanel(panel = new IntroPage());
		addPagePanel(new SelectVariablePage(this, namespace));
		addPagePanel(new SelectListAreaPage(this));
		addPagePanel(new SelectEndConditionPage(this));
		addPagePanel(new SelectAppearingTextPage(this, emulatorPanel));
		addPagePanel(new SelectDisappearingTextPage(this));
		addPagePanel(new RecordEmulatorScreenAdvancePage(this));
		addPagePanel(new ManualMoveToEndOfListPage(this));
		addPagePanel(new AutoMoveToEndOfListPage(this));
		addPagePanel(new Match2TextAreasPage(this));

		showPage(panel.getName());
	}

	public void setupPage(String pageName)
	{
		// currentPageName is null only before the first page is set up, so at that point there is
		// no earlier page to deinitialise.
		if (currentPageName != null)
		{
			PagePanel page = (PagePanel) pages.get(currentPageName);
			page.deinit();
		}
		currentPageName = pageName;
		PagePanel page = (PagePanel) pages.get(currentPageName);

		// Routing is computed before page.init, so it reflects the mode already stored when the
		// page opens.
		setPageNames(page);

		// Both texts come from bundle keys built from the page name; for a page named intro the
		// first key is storelistwizard.pages.intro.description.
		setDescription(Register.kixBundle.getMRI(
			PREFIX + ".pages." + page.getName() + ".description"),
			Register.kixBundle.getMRI(
			PREFIX + ".pages." + page.getName() + ".extendeddescription"));
		page.init();
		setForwardButtonEnabled(page.determineForwardButtonEnabled());
	}

	/**
	 * Each page type maps to fixed neighbours, except the end-condition and screen-advance pages,
	 * whose targets depend on the stop mode. With STOP_WHEN_2_ITEMS_MATCH the path runs
	 * selectendcondition, match2textareas, screenadvance, automovetoendoflist, End. A mode not
	 * named in any branch runs selectendcondition, screenadvance, manualmovetoendoflist,
	 * selectappearingtext, End. Start, End and error are not names of pages added here.
	 */
	public void setPageNames(PagePanel page)
	{
		if (page instanceof IntroPage)
		{
			nextPageName = "selectvariable";
			previousPageName = "Start";
		}
		else if (page instanceof SelectVariablePage)
		{
			nextPageName ="selectlistarea";
			previousPageName = "intro";
		}
		else if (page instanceof SelectListAreaPage)
		{
			nextPageName ="selectendcondition";
			previousPageName = "selectvariable";
		}
		else if (page instanceof SelectEndConditionPage)
		{
			// modes 1 and 2 end the list when a text disappears,
			// mode 5 ends it when two text areas match
			if (infoStore.getMode() == StoreListWizard.STOP_WHEN_STATIC_TEXT_DISAPPEARS ||
				infoStore.getMode() == StoreListWizard.STOP_WHEN_ITEM_TEXT_DISAPPEARS)
			{
				nextPageName = "selectdisappearingtext";
			}
			else  if (infoStore.getMode() == StoreListWizard.STOP_WHEN_2_ITEMS_MATCH)
			{
				nextPageName = "match2textareas";
			}
			else
			{
				nextPageName = "screenadvance";
			}

			previousPageName = "selectlistarea";
		}
		else if (page instanceof SelectAppearingTextPage)
		{
			nextPageName = "End";
			previousPageName = "manualmovetoendoflist";
		}
		else if (page instanceof SelectDisappearingTextPage)
		{
			nextPageName = "screenadvance";
			previousPageName = "selectendcondition";
		}
		else if (page instanceof RecordEmulatorScreenAdvancePage)
		{
			if (infoStore.getMode() == StoreListWizard.STOP_WHEN_STATIC_TEXT_DISAPPEARS
				||
				infoStore.getMode() == StoreListWizard.STOP_WHEN_ITEM_TEXT_DISAPPEARS)
			{
				nextPageName = "automovetoendoflist";
				previousPageName = "selectdisappearingtext";
			}
			else if (infoStore.getMode() == StoreListWizard.STOP_WHEN_2_ITEMS_MATCH)
			{
				nextPageName = "automovetoendoflist";
				previousPageName = "match2textareas";
			}
			else
			{
				nextPageName = "manualmovetoendoflist";
				previousPageName = "selectendcondition";
			}
		}
		else if (page instanceof ManualMoveToEndOfListPage)
		{
			nextPageName = "selectappearingtext";
			previousPageName = "screenadvance";
		}
		else if (page instanceof AutoMoveToEndOfListPage)
		{
			nextPageName = "End";
			previousPageName = "screenadvance";
		}
		else if (page instanceof Match2TextAreasPage)
		{
			nextPageName = "screenadvance";
			previousPageName = "selectendcondition";
		}
		else
		{
			nextPageName = "error";
			previousPageName = "error";
		}
	}

	public String getCurrentPageName()
	{
		return (currentPageName);
	}

	public String getNextPageName()
	{
		return (nextPageName);
	}

	public void setNextPageName(String name)
	{
		nextPageName = name;
	}

	public String getPreviousPageName()
	{
		return (previousPageName);
	}

	public void setPreviousPageName(String name)
	{
		previousPageName = name;
	}

	public StoreListWizardInformationStore getInformationStore()
	{
		return (infoStore);
	}

	/**
	 * The order of steps matters: the page is deinitialised and the last screen is captured while
	 * termShad still exists, because termShad is set to null below.
	 */
	public void dispose()
	{
		PagePanel page = (PagePanel) pages.get(currentPageName);
		page.deinit();
		// The final screen is never followed by an AID key press, so its rows are captured here
		// unless recordDataFromLastScreen was turned off.
		if (wasFinishedSuccessfully() &&
			infoStore.getRecordDataFromLastScreen() == true)
		{
			termShad.addScreenItemsToTempStore();
		}

		super.dispose();
		termShad.removePropertyChangeListener(monitor);
		termShad.removeTerminalListener(monitor);
		termShad.dispose();
		termShad = null;

		// Rows are appended in capture order. The cast requires the storage variable to be a
		// NameSpaceVariableStringVector; changeItem then hands the updated variable back to the
		// namespace.
		if (wasFinishedSuccessfully())
		{
			Vector vec = infoStore.getTempDataStore();
			NameSpaceVariableStringVector var = (NameSpaceVariableStringVector)
				infoStore.getStorageVariable();
			for (int i = 0; i < vec.size(); i++)
			{
				var.addElement((String) vec.elementAt(i));
			}
			namespace.changeItem(var);
			// This is read here because monitor is set to null just below.
			infoStore.setMaxNeededHWT(monitor.getMaxNeededHWT());
		}

		monitor = null;
	}

	private void addPagePanel(PagePanel page)
	{
		super.addCard(page, page.getName());

		pages.put(page.getName(), page);
	}

	Monitor getMonitor()
	{
		return (monitor);
	}

	EmulatorPanel getEmulatorPanel()
	{
		return (emulatorPanel);
	}

	/**
	 * Informs the user that the emulator has become disconnected
	 * and hides the wizard.
	 */
	public void emulatorHasBecomeDisconnected()
	{
		JOptionPane.showMessageDialog
		(
			this,
			Register.kixBundle.getMRI("storelistwizard.disconnectdlg.message"),
			Register.kixBundle.getMRI("storelistwizard.disconnectdlg.title"),
			JOptionPane.WARNING_MESSAGE
		);
		setVisible (false);
	}

	private NameSpace namespace;
	private String currentPageName = null;
	private String nextPageName;
	private String previousPageName;
	/**
	 * Page panels keyed by page name, the same name addPagePanel uses for the card.
	 */
	private Hashtable pages = new Hashtable();
	private StoreListWizardInformationStore infoStore;
	private StoreListWizardTerminal termShad;
	private EmulatorPanel emulatorPanel;
	private Monitor monitor;
	private static final String PREFIX = "storelistwizard";
}
