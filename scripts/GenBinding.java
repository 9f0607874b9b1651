// Data-binding generator (the build's stand-in for the data-binding compiler).
// Usage: java scripts/GenBinding.java LAYOUT_DIR OUT_DIR
// For each layout whose root carries android:tag="layout/NAME_0" writes
// com.tencent.qcloud.tim.demo.databinding.<Camel>Binding / <Camel>BindingImpl, plus BR,
// androidx.databinding.DataBindingComponent and the app-level androidx.databinding.DataBinderMapperImpl.
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Reads every layout file in name order and, for each one whose root tag names itself, writes an
 * abstract binding class and an Impl subclass. The abstract class has one final field per view
 * with an id, and the Impl subclass finds those views. Four fixed classes are written first on
 * every run, even when no layout qualifies.
 */
public class GenBinding {
  /**
   * Attributes are read with getAttributeNS under this namespace. That works only because parse
   * makes the parser namespace-aware.
   */
  static final String NS = "http://schemas.android.com/apk/res/android";
  /**
   * The package of the generated bindings, and of the R class that the generated code refers to.
   */
  static final String PKG = "com.tencent.qcloud.tim.demo";
  /**
   * Bare tag names whose classes are not in android.widget. For example, "ViewStub" maps to
   * android.view.ViewStub, while an unlisted "TextView" falls back to android.widget.TextView.
   */
  static final Map<String, String> BARE = Map.of("View", "android.view.View", "ViewGroup", "android.view.ViewGroup",
      "ViewStub", "android.view.ViewStub", "SurfaceView", "android.view.SurfaceView",
      "TextureView", "android.view.TextureView", "WebView", "android.webkit.WebView");
  /**
   * Set by main and read again by isBindingLayout when an include refers to another layout.
   */
  static File layoutDir;
  static File out;

  /**
   * The arguments are the layout directory, then the output root. Each class is written under the
   * output root in its package's folders.
   */
  public static void main(String[] a) throws Exception {
    layoutDir = new File(a[0]);
    out = new File(a[1]);
    write("androidx.databinding", "DataBindingComponent", "public interface DataBindingComponent {\n}\n");
    write(PKG, "BR", "public class BR {\n  public static final int _all = 0;\n}\n");
    write("androidx.databinding", "DataBinderMapperImpl",
        "public class DataBinderMapperImpl extends MergedDataBinderMapper {\n  DataBinderMapperImpl() {\n"
        + "    addMapper(new " + PKG + ".DataBinderMapperImpl());\n  }\n}\n");
    // The search always looks inside the root, although the root carries its own "layout/" tag. It
    // stops at any other view that has such a tag or already has a binding, so an id reused inside
    // an included binding layout is not matched from the outer layout.
    write(PKG + ".databinding", "BindingViews", """
        import android.view.View;
        import android.view.ViewGroup;
        import androidx.databinding.DataBindingUtil;

        /** Finds a layout's own views: does not look inside included binding layouts. */
        final class BindingViews {
          @SuppressWarnings("unchecked")
          static <T extends View> T find(View root, int id) {
            return (T) find(root, id, true);
          }

          private static View find(View v, int id, boolean isRoot) {
            if (v.getId() == id) return v;
            if (!isRoot && (v.getTag() instanceof String && ((String) v.getTag()).startsWith("layout/")
                || DataBindingUtil.getBinding(v) != null)) return null;
            if (v instanceof ViewGroup) {
              ViewGroup g = (ViewGroup) v;
              for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, false);
                if (f != null) return f;
              }
            }
            return null;
          }
        }
        """);
    // listFiles returns null when the directory is missing or is not a directory. Generation then
    // ends after the four fixed classes.
    File[] files = layoutDir.listFiles((d, n) -> n.endsWith(".xml"));
    if (files == null) return;
    // listFiles gives no fixed order, so sorting makes the output the same on every run.
    Arrays.sort(files);
    for (File f : files) {
      String name = f.getName().replace(".xml", "");
      Element root = parse(f);
      // For example, login_for_dev_activity.xml qualifies only when its root has
      // android:tag="layout/login_for_dev_activity_0".
      if (root != null && ("layout/" + name + "_0").equals(root.getAttributeNS(NS, "tag"))) gen(name, root);
    }
  }

  /**
   * Malformed XML throws. main lets the error escape, while isBindingLayout turns it into false.
   */
  static Element parse(File f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f).getDocumentElement();
  }

  /**
   * Splits on "_" and "." and skips empty parts. For example, ("login_user_name", false) gives
   * "loginUserName", and ("profile_fragment", true) gives "ProfileFragment".
   */
  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    for (String p : s.split("[_.]")) {
      if (p.isEmpty()) continue;
      b.append(b.length() == 0 && !upper ? p : Character.toUpperCase(p.charAt(0)) + p.substring(1));
    }
    return b.toString();
  }

  /**
   * Uses the same tag rule as main, so an include is typed as a binding only when its layout gets
   * a generated binding. A missing or unreadable file counts as not a binding layout.
   */
  static boolean isBindingLayout(String layout) {
    try {
      File f = new File(layoutDir, layout + ".xml");
      return f.exists() && ("layout/" + layout + "_0").equals(parse(f).getAttributeNS(NS, "tag"));
    } catch (Exception e) {
      return false;
    }
  }

  // one entry per id'd view: {fieldName, type, idName, includedLayoutOrNull}
  static void collect(Element e, List<String[]> fields, Set<String> seen) {
    // An absent attribute reads as an empty string, so elements without an id add no field.
    String id = e.getAttributeNS(NS, "id");
    String tag = e.getTagName();
    if (id.startsWith("@+id/") || id.startsWith("@id/")) {
      // For example, "@+id/login_btn" gives the id name "login_btn" and the field "loginBtn".
      String idName = id.substring(id.indexOf('/') + 1);
      String field = camel(idName, false);
      // A fragment gets no field, but its children are still visited below. seen keeps only the
      // first element in document order for each field name.
      if (!tag.equals("fragment") && seen.add(field)) {
        String type, inc = null;
        if (tag.equals("include")) {
          // The include's layout attribute has no namespace, so it is read with the plain
          // getAttribute.
          String layout = e.getAttribute("layout").replace("@layout/", "");
          if (isBindingLayout(layout)) {
            inc = layout;
            // The Impl class later calls this binding class's static bind on the view it finds.
            type = PKG + ".databinding." + camel(layout, true) + "Binding";
          } else {
            type = "android.view.View";
          }
        } else if (tag.equals("view")) {
          // A <view> element names its class in the class attribute. A nested class such as
          // "a.B$C" becomes "a.B.C" below.
          type = e.getAttribute("class");
        } else {
          type = tag.contains(".") ? tag : BARE.getOrDefault(tag, "android.widget." + tag);
        }
        fields.add(new String[] {field, type.replace('$', '.'), idName, inc});
      }
    }
    // Every child element is visited, including those under includes and fragments.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) collect((Element) n, fields, seen);
    }
  }

  static void gen(String name, Element root) throws Exception {
    String cls = camel(name, true) + "Binding";
    List<String[]> fields = new ArrayList<>();
    collect(root, fields, new HashSet<>());
    StringBuilder b = new StringBuilder();
    b.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
        .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
        .append("import androidx.databinding.DataBindingUtil;\nimport androidx.databinding.ViewDataBinding;\n\n")
        .append("public abstract class ").append(cls).append(" extends ViewDataBinding {\n");
    // Fields, constructor parameters and the Impl's arguments all use the same list order, so the
    // positions line up.
    for (String[] f : fields) b.append("  @NonNull\n  public final ").append(f[1]).append(' ').append(f[0]).append(";\n\n");
    b.append("  protected ").append(cls).append("(Object _bindingComponent, View _root, int _localFieldCount");
    for (String[] f : fields) b.append(", ").append(f[1]).append(' ').append(f[0]);
    b.append(") {\n    super(_bindingComponent, _root, _localFieldCount);\n");
    for (String[] f : fields) b.append("    this.").append(f[0]).append(" = ").append(f[0]).append(";\n");
    b.append("  }\n\n")
        .append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {\n")
        .append("    return DataBindingUtil.inflate(inflater, ").append(PKG).append(".R.layout.").append(name).append(", root, attachToRoot);\n  }\n\n")
        .append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
        .append("    return inflate(inflater, null, false);\n  }\n\n")
        .append("  public static ").append(cls).append(" bind(@NonNull View view) {\n")
        .append("    return DataBindingUtil.bind(view);\n  }\n}\n");
    write(PKG + ".databinding", cls, b.toString());

    StringBuilder i = new StringBuilder();
    i.append("import android.view.View;\nimport androidx.databinding.DataBindingComponent;\n\n")
        .append("public class ").append(cls).append("Impl extends ").append(cls).append(" {\n")
        .append("  public ").append(cls).append("Impl(DataBindingComponent bindingComponent, View root) {\n")
        .append("    super(bindingComponent, root, 0");
    // Each argument is found from the root by its R.id. A binding include is wrapped in its
    // class's bind, and any other view is cast to its field type.
    for (String[] f : fields) {
      String find = "BindingViews.find(root, " + PKG + ".R.id." + f[2] + ")";
      i.append(",\n        ").append(f[3] != null ? f[1] + ".bind(" + find + ")" : "(" + f[1] + ") " + find);
    }
    // The root's "layout/..._0" tag is cleared before setRootTag. The generated classes have no
    // variables, so these overrides do nothing, and setVariable returns false for every id.
    i.append(");\n    root.setTag(null);\n    setRootTag(root);\n  }\n\n")
        .append("  @Override\n  public void invalidateAll() {\n  }\n\n")
        .append("  @Override\n  public boolean hasPendingBindings() {\n    return false;\n  }\n\n")
        .append("  @Override\n  public boolean setVariable(int variableId, Object variable) {\n    return false;\n  }\n\n")
        .append("  @Override\n  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n    return false;\n  }\n\n")
        .append("  @Override\n  protected void executeBindings() {\n  }\n}\n");
    write(PKG + ".databinding", cls + "Impl", i.toString());
  }

  /**
   * Adds a header line and the package line, creates the package folders, and overwrites any file
   * that is already there.
   */
  static void write(String pkg, String cls, String body) throws Exception {
    File dir = new File(out, pkg.replace('.', '/'));
    dir.mkdirs();
    Files.writeString(new File(dir, cls + ".java").toPath(), "// Generated by scripts/GenBinding.java\npackage " + pkg + ";\n\n" + body);
  }
}
