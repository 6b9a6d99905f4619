package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Transform;
import geom.Vec3;
import geom.Vector3;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class PositionEditor extends JFrame implements KeyHandler, MouseListener {
  private JPanel contentPanel;
  private JTextField amountField;
  JTable table;
  Project3 project = null;
  private DefaultTableModel tableModel;
  Entry entry;
  private ArrayList<Editable> objects;
  private Vector3 origin = new Vector3();
  private double[] baseAngles = new double[3];
  HashMap<String, Editable> objectsByName = new HashMap();
  private HashMap<String, Context2> bindingsByName = new HashMap();
  HashMap<String, Route> sessionsByName = new HashMap();
  private JTextField labelField;
  Route session = null;
  private static final String[] labels;

  public static void main(String[] params) {
    EventQueue.invokeLater(new EditorLauncher());
  }

  public Project3 getProject() {
    return this.project;
  }

  public void setProject(Project3 dDoc) {
    this.project = dDoc;
  }

  public HashMap<String, Editable> getObjectsByName() {
    return this.objectsByName;
  }

  public HashMap<String, Route> getSessionsByName() {
    return this.sessionsByName;
  }

  public ArrayList<Route> getSessions() {
    return this.project.getTypes();
  }

  public ArrayList<Route> getSessionList() {
    return this.project.getTypes();
  }

  public PositionEditor(Project3 project, Route session) {

    this.setTitle(labels[10]);
    this.project = project;
    this.session = session;
    if (this.session == null) {
      String labelPrefix = labels[13];
      labelPrefix = labelPrefix + ((this.getSessionList() != null ? this.getSessionList().size() : 0) + 1);
      String label = labelPrefix;
      this.session = new Route(project, (this.getSessionList() != null ? this.getSessionList().size() : 0) + 1, label);
    }
    this.setAlwaysOnTop(true);
    this.setBounds(100, 100, 450, 300);
    this.contentPanel = new JPanel();
    this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    this.setContentPane(this.contentPanel);
    this.contentPanel.setLayout(new MigLayout("", labels[38], labels[19]));
    this.addWindowFocusListener(new FocusRefresher(this, project));
    JPanel input = new JPanel();
    this.contentPanel.add(input, labels[20]);
    input.setLayout(new MigLayout("", labels[53], labels[51]));
    this.objects = null;
    if (this.project != null) {
      this.objects = this.project.getItems();
    }
    input.add(new JLabel(labels[50]), labels[58]);
    final JTextField nameField = new JTextField();
    nameField.setText(this.session.getName());
    nameField.setColumns(10);
    input.add(nameField, labels[43]);
    JComboBox dropbox;
    String[] items = null;
    if (this.objects != null) {
      Editable y;
      items = new String[this.objects.size()];
      int index = 0;
      while (index < this.objects.size()) {
        y = this.objects.get(index);
        items[index] = y.getName();
        this.objectsByName.put(y.getName(), y);
        this.bindingsByName.put(y.getName(), y.getTransformState());
        ++index;
      }
    }

    if (items == null || items.length <= 0) {
      dropbox = new JComboBox();
    } else
      dropbox = new JComboBox(items);

    final JComboBox extractedDropbox = dropbox;
    dropbox.addActionListener(arg_0 -> {
      String string = (String) extractedDropbox.getSelectedItem();
      Editable y = this.objectsByName.get(string);
      if (y instanceof Document2) {
        this.baseAngles = this.computeAngles(y, this.origin);
        return;
      }
      Transform tx = y.getTransform();
      this.origin.set(tx.m03, tx.m13, tx.m23);
      this.baseAngles = Defaults.angles(new Matrix4(tx));
    });
    input.add(new JLabel(labels[28]), labels[4]);
    input.add(dropbox, labels[44]);
    JButton probeButton = new JButton(labels[41]);
    final JComboBox extractedMain = dropbox;
    probeButton.addActionListener(arg_0 -> {
      String string = (String) extractedMain.getSelectedItem();
      Editable y = this.objectsByName.get(string);
      Context2 ctx = new Context2();
      if (y instanceof ElementSink) {
        this.project.getSelection().deselect((Feature) y);
        if (this.project.getSelection().getActive() == null) {
          return;
        }
        ElementSink ef = (ElementSink) y;
        this.project.getSelection().select(ef, this.project.getSelection().getActive(), null);
        return;
      }
      if (y instanceof Document2) {
        ctx.put(labels[17], y);
        if (this.project.getSelection().getActive() != null)
          this.project.getSelection().select((Document2) y, this.project.getSelection().getActive());
      }
    });
    input.add(probeButton, labels[32]);
    JButton infoButton = new JButton(labels[31]);
    final JComboBox extractedInfo = dropbox;
    infoButton.addActionListener(arg_0 -> this.showObjectInfo(extractedInfo));
    input.add(infoButton, labels[27]);
    input.add(new JLabel(labels[39]), labels[54]);
    String[] radioPartitions = new String[]{"", "", ""};
    final JComboBox extractedRadio = new JComboBox(radioPartitions);
    input.add(extractedRadio, labels[45]);
    input.add(new JLabel(labels[25]), labels[22]);
    this.amountField = new JTextField();
    input.add(this.amountField, labels[37]);
    this.amountField.setColumns(10);
    this.amountField.setText("");
    final JComboBox extractedUnits = new JComboBox(TimeUnit2.values());
    input.add(extractedUnits, labels[23]);
    input.add(new JLabel(labels[35]), labels[40]);
    this.labelField = new JTextField();
    input.add(this.labelField, labels[42]);
    this.labelField.setColumns(10);
    JButton apply = new JButton(labels[0]);
    final JComboBox extractedApply = dropbox;
    final JComboBox extractedDirection = extractedRadio;
    apply.addActionListener(arg_0 -> {
      int lastPoint = this.tableModel.getRowCount();
      String str = (String) extractedApply.getSelectedItem();
      Editable y = this.objectsByName.get(str);
      Transform tx = null;
      Vector3 coord = null;
      double[] btheta = new double[3];
      coord = new Vector3();
      if (y instanceof Document2) {
        btheta = this.computeAngles(y, coord);
      } else {
        tx = y.getTransform();
        coord.set(tx.m03, tx.m13, tx.m23);
        btheta = Defaults.angles(new Matrix4(tx));
      }
      double amount;
      try {
        amount = Double.parseDouble(this.amountField.getText());
      } catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage());
        return;
      }
      TimeUnit2 units = (TimeUnit2) extractedUnits.getSelectedItem();
      long millis = (long) TimeUnit2.toMillis(Double.valueOf(amount), units);
      String label = this.labelField.getText();
      String radiusAttr = (String) extractedDirection.getSelectedItem();
      float theta = 0.0f;
      if (radiusAttr.equalsIgnoreCase("")) {
        theta = (float) ((float) btheta[0] - this.baseAngles[0]);
      } else if (radiusAttr.equalsIgnoreCase("")) {
        theta = (float) ((float) btheta[1] - this.baseAngles[1]);
      } else if (radiusAttr.equalsIgnoreCase("")) {
        theta = (float) ((float) btheta[2] - this.baseAngles[2]);
      }
      Vector3 relative = new Vector3();
      relative.set(coord.x - this.origin.x, coord.y - this.origin.y, coord.z - this.origin.z);
      Waypoint point = new Waypoint(lastPoint, this.session, relative.x, relative.y, relative.z, theta, radiusAttr, millis, label);
      this.session.addWaypoint(point);
      double radius = point.getPosition().x;
      double lastX = point.getPosition().y;
      double lastY = point.getPosition().z;
      double rotation = theta * 180.0f / Math.PI;
      String units1 = radiusAttr;
      Object[] values = new Object[]{lastPoint, radius, lastX, lastY, rotation, units1, TimeFormat.formatDuration(millis), label};
      this.tableModel.addRow(values);
      this.origin.set(coord);
      this.baseAngles = btheta;
    });
    input.add(apply, labels[2]);
    JScrollPane scrollPane = new JScrollPane();
    this.contentPanel.add(scrollPane, labels[49]);
    Object[] columnNames = new Object[]{labels[15], labels[12], labels[59], labels[48], labels[7], labels[46], labels[36], labels[47]};
    this.tableModel = new RouteTableModel(this, null, columnNames);
    if (this.session.getWaypoints().size() > 0) {
      for (Waypoint current : this.session.getWaypoints()) {
        double radius = current.getPosition().x;
        double lastX = current.getPosition().y;
        double lastY = current.getPosition().z;
        double lastZ = current.getRotation() * 180.0 / Math.PI;
        String radiusAttr = current.getLevel();
        current.getTime();
        current.getDialog();
        Object[] values = new Object[]{current.getIndex(), radius, lastX, lastY, lastZ, radiusAttr, TimeFormat.formatDuration(current.getTime()), current.getDialog()};
        this.tableModel.addRow(values);
      }
    }
    this.table = new RouteTable2(this, this.tableModel);
    scrollPane.setViewportView(this.table);
    this.table.addMouseListener(new TableMouseListener(this));
    JPanel okayOrCancel = new JPanel();
    this.contentPanel.add(okayOrCancel, labels[52]);
    JButton okay = new JButton(labels[26]);
    okay.addActionListener(arg_0 -> {
      this.session.setName(nameField.getText());
      this.session.commit();
      if (session == null) {
        if (this.getSessionList() != null) {
          project.addRoute(this.session);
        }
      } else {
        this.project.saveRoute(this.session);
      }
      this.applyTransforms();
      this.setVisible(false);
    });
    okayOrCancel.setLayout(new MigLayout("", labels[24], labels[1]));
    okayOrCancel.add(okay, labels[6]);
    JButton cancel = new JButton(labels[56]);
    cancel.addActionListener(arg_0 -> {
      this.applyTransforms();
      this.setVisible(false);
    });
    okayOrCancel.add(cancel, labels[29]);
    if (Console2.getInstance() != null) {
    }
  }

  private double[] computeAngles(Editable y, Vector3 origin) {
    Transform tx = null;
    Document2 dirt = (Document2) y;
    tx = dirt.getTransform();
    Transform ty = y.getCurrentTransform();
    origin.set(ty.m03, ty.m13, ty.m23);
    return Defaults.angles(new Matrix4(tx));
  }

  private void showObjectInfo(JComboBox dropbox) {
    String string = (String) dropbox.getSelectedItem();
    Editable y = this.objectsByName.get(string);
    y.translate(new Point3());
    Transform tx = null;
    Vector3 coord = null;
    double[] btheta = new double[3];
    coord = new Vector3();
    if (y instanceof Document2) {
      btheta = this.computeAngles(y, coord);
    } else {
      tx = y.getCurrentTransform();
      coord.set(tx.m03, tx.m13, tx.m23);
      btheta = Defaults.angles(new Matrix4(tx));
    }
    Vec3 geopoint = CoordinateConverter.toDisplay(coord.x, coord.y, coord.z);
    JFrame frame = new JFrame(labels[57]);
    frame.setDefaultCloseOperation(2);
    frame.getContentPane().setLayout(new MigLayout("", labels[14], labels[18]));
    JPanel panel = new JPanel();
    panel.setLayout(new MigLayout("", labels[14], labels[11]));
    panel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[57], 2, 2, null, null));
    frame.getContentPane().add(panel, labels[21]);
    panel.add(new JLabel(labels[9]), labels[21]);
    JTextField bunbunxField = new JTextField();
    bunbunxField.setText("" + TimeFormat.truncate(geopoint.x));
    bunbunxField.setColumns(10);
    panel.add(bunbunxField, labels[30]);
    JTextField bunbunyField = new JTextField();
    bunbunyField.setText("" + TimeFormat.truncate(geopoint.y));
    bunbunyField.setColumns(10);
    panel.add(bunbunyField, labels[16]);
    JTextField bunbunzField = new JTextField();
    bunbunzField.setText("" + TimeFormat.truncate(geopoint.z));
    bunbunzField.setColumns(10);
    panel.add(bunbunzField, labels[55]);
    panel.add(new JLabel(labels[8]), labels[34]);
    JTextField hField = new JTextField();
    hField.setText("" + TimeFormat.truncate(btheta[0] * 180.0 / Math.PI));
    hField.setColumns(10);
    panel.add(hField, labels[5]);
    JTextField pField = new JTextField();
    pField.setText("" + TimeFormat.truncate(btheta[1] * 180.0 / Math.PI));
    pField.setColumns(10);
    panel.add(pField, labels[3]);
    JTextField rField = new JTextField();
    rField.setText("" + TimeFormat.truncate(btheta[2] * 180.0 / Math.PI));
    rField.setColumns(10);
    panel.add(rField, labels[33]);
    frame.pack();
    frame.setVisible(true);
  }

  private void applyTransforms() {
    for (int index = 0; index < this.objects.size(); ++index) {
      Editable y = this.objects.get(index);
      Context2 ctx = null;
      ctx = this.bindingsByName.get(y.getName());
      Matrix4 matrix = new Matrix4();
      matrix.setIdentity();
      y.applyTransform(matrix, ctx, true, true, true, true);
    }
  }

  @Override
  public boolean handleKeyEvent(KeyEvent ke) {
    switch (ke.getKeyCode()) {
      case 17: {
        return true;
      }
    }
    return true;
  }

  @Override
  public void mouseClicked(MouseEvent event) {}

  @Override
  public void mouseEntered(MouseEvent event) {}

  @Override
  public void mouseExited(MouseEvent event) {}

  @Override
  public void mousePressed(MouseEvent event) {}

  @Override
  public void mouseReleased(MouseEvent event) {}

  // Decodes the label table from two packed groups of length-prefixed chunks.
  static {
    String[] decoded = new String[60];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0016';
    int offset = -1;
    int key = 71;
    boolean secondGroup = false;
    while (packedLength > 0) {
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 81;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 23;
            break;
          default:
            mask = 122;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondGroup) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000e';
      offset = -1;
      key = 101;
      secondGroup = true;
    }
    labels = decoded;
  }
}
