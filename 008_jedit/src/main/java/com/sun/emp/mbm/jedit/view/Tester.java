/*
 * Opens a test window holding a single-selection JdTree with the project's icon renderer, in the
 * upper half of a vertical split pane. The constructor builds the frame, packs it and makes it
 * visible itself, and closing the window exits the JVM. createNodes builds a sample node
 * hierarchy, and selection events reach valueChanged, which does nothing with them.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.model.JdTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

class Tester extends JFrame
	implements TreeSelectionListener {
	private JEditorPane htmlPane;

	private static boolean DEBUG = false;
	
	private boolean playWithLineStyle = false;
	private String lineStyle = "Angled";
	
	public Tester() {
		super("JdEdit Testing");
		
		DefaultMutableTreeNode top =
			new DefaultMutableTreeNode("This is the TOP NODE");
		createNodes(top);
		
		final JdTree tree = new JdTree();
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.setCellRenderer(new JdIconCellRenderer());

		tree.addTreeSelectionListener(this);

		JScrollPane treeView = new JScrollPane(tree);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(treeView);
		
		// Keeps the tree pane at least 100 by 50 when the divider is dragged; the divider starts
		// 100 pixels from the top.
		Dimension minimumSize = new Dimension(100, 50);
		treeView.setMinimumSize(minimumSize);
		splitPane.setDividerLocation(100);
		splitPane.setPreferredSize(new Dimension(500, 300));

		getContentPane().add(splitPane, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		pack();
		setVisible(true);
	}
	
	/**
	 * Adds ten upper nodes under top, each with three lower nodes, 40 nodes in all, numbered from
	 * 1 within each level.
	 */
	private void createNodes(DefaultMutableTreeNode top) {
		DefaultMutableTreeNode upper = null;
		DefaultMutableTreeNode lower = null;
	
		for (int i = 0; i < 10; i++) {
			upper = new DefaultMutableTreeNode("Upper Node #" + (i + 1));	
			top.add(upper);
			for (int j = 0; j < 3; j++) {
				lower = new DefaultMutableTreeNode("Lower Node #" + (j + 1));
				upper.add(lower);
			}
		}
	}
	
	public void valueChanged(TreeSelectionEvent tse) {
	}
	
}
