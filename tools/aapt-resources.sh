#!/usr/bin/env bash
# Runs Debian's aapt (v1, 10.0.0+r36) for the app module, from inside Maven (generate-sources):
#   1. unpacks res/, AndroidManifest.xml and R.txt of every AAR that maven-dependency-plugin
#      copied to target/aar-files,
#   2. rewrites what aapt 10 (framework-res of API 29) cannot compile (see sanitize()),
#   3. aapt package: app res + all AAR res (--auto-add-overlay) -> target/resources.ap_ (the
#      binary resource table Robolectric loads), the app's R.java and R.txt (all ids),
#   4. writes each library's R.java from its own R.txt symbols with the ids of that one table
#      (as the Android Gradle plugin does; aapt --extra-packages would copy the whole R into
#      every package),
#   (EXTRA_R_PACKAGES: colon-separated packages that get a copy of the app R)
#   5. writes com/android/tools/test_config.properties for Robolectric.
# usage: aapt-resources.sh MODULE_DIR BUILD_DIR PACKAGE
set -euo pipefail
mod=$1; build=$2; pkg=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt missing: run tools/setup-debian.sh" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: run tools/setup-debian.sh" >&2; exit 1; }
here=$(cd "$(dirname "$0")" && pwd)

libs=$build/aar-res; gen=$build/generated-sources/r; cfg=$build/generated-test-resources/robolectric
compat=$build/aapt-compat-res
rm -rf "$libs" "$gen" "$cfg" "$compat"; mkdir -p "$gen" "$cfg/com/android/tools" "$compat/values"
bash "$here/unpack-aars.sh" res "$build/aar-files" "$libs"

# public framework attributes that aapt 10 knows (API 29)
export FWATTRS=$build/framework-attrs.txt NEWATTRS=$build/framework-attrs-newer.txt
"$AAPT" dump resources "$FRAMEWORK" 2>/dev/null \
  | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z0-9_]+' | sed 's#.*/##' | sort -u > "$FWATTRS"
: > "$NEWATTRS"

sanitize() {
  local res=$1
  # folders for API 30+ (values-v31, color-v31 ...) use framework resources aapt 10 lacks;
  # Robolectric then takes the lower-API folders, as an API 29 device would.
  find "$res" -mindepth 1 -maxdepth 1 -type d | while read -r d; do
    v=$(basename "$d" | grep -oE -- '-v[0-9]+' | tail -1 | tr -dc 0-9 || true)
    if [ -n "$v" ] && [ "$v" -gt 29 ]; then rm -rf "$d"; fi
  done
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{FWATTRS}; while (<$f>) { chomp; $fw{$_} = 1 }
            open $new, ">>", $ENV{NEWATTRS} }
    # framework attributes newer than API 29 (core 1.7+: android:lStar): in a styleable they
    # become a local attribute android_X, so R.styleable.Foo_android_X still exists (it just
    # never gets a value); style items and XML attributes that set them are dropped.
    s{<attr name="android:(\w+)"\s*/>}{ $fw{$1} ? $& : do { print $new "$1\n"; "<attr name=\"android_$1\"/>" } }ge;
    s{\s*<item name="android:(\w+)"[^>]*>[^<]*</item>}{ $fw{$1} ? $& : "" }ge;
    s{\s+android:(\w+)="[^"]*"}{ ($fw{$1} || $1 =~ /^(id|layout_\w+)$/) ? $& : "" }ge unless $ARGV =~ m{/values[^/]*/};
    # aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    # aapt1 refuses a format on a framework attribute inside declare-styleable
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    # aapt1 refuses fractions in <dimen> (material: m3_fab_corner_size 30%)
    s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # aapt1 wants an id declared (@+id) before a plain @id reference in a layout/xml file
  find "$res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
  # <macro> (aapt2 only, material 1.6+): inline every @macro/x reference, drop the macros
  local mf; mf=$(grep -rl '<macro ' "$res" 2>/dev/null || true)
  if [ -n "$mf" ]; then
    perl -ne 'print "$1\t$2\n" while m{<macro name="([^"]+)">([^<]*)</macro>}g' $mf > "$res/../macros.tsv"
    find "$res" -name '*.xml' -print0 | MACROS="$res/../macros.tsv" xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open my $f, "<", $ENV{MACROS}; while (<$f>) { chomp; my ($k,$v)=split /\t/; $m{$k}=$v } }
      for my $i (1..5) { s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
      s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;'
  fi
}

args=(); libr=()
for d in "$libs"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sanitize "$d/res"; args+=(-S "$d/res"); fi
  # a library gets an R class when its R.txt lists symbols (else its code uses no R)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$pkg" ]; then libr+=("$p=$d/R.txt"); fi
done
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sort -u "$NEWATTRS" | sed 's#.*#    <attr name="android_&" format="reference|string|color|dimension|boolean|integer|float|fraction"/>#'
  echo '</resources>'; } > "$compat/values/aapt_compat_attrs.xml"

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$mod/src/main/AndroidManifest.xml" $([ -d "$mod/src/main/assets" ] && echo -A "$mod/src/main/assets") \
  -S "$mod/src/main/res" "${args[@]}" -S "$compat" \
  -I "$FRAMEWORK" \
  -J "$gen" --custom-package "$pkg" ${EXTRA_R_PACKAGES:+--extra-packages "$EXTRA_R_PACKAGES"} \
  --output-text-symbols "$build" \
  -F "$build/resources.ap_"

# library R classes: symbols from the library's R.txt, ids from the app's R.txt
printf '%s\n' "${libr[@]}" | sort -u | perl -e '
  my ($appr, $gen) = @ARGV; my %id; my $miss = 0;
  open my $a, "<", $appr or die; while (<$a>) { chomp; my ($t,$c,$n,$v) = split / /, $_, 4; $id{"$c $n"} = [$t,$v] }
  my %done;
  while (my $l = <STDIN>) { chomp $l; my ($p, $rtxt) = split /=/, $l, 2; next if $done{$p}++;
    my %cls; open my $r, "<", $rtxt or die;
    while (<$r>) { chomp; my ($t,$c,$n) = split / /, $_, 4; next unless defined $n;
      my $e = $id{"$c $n"}; my $v;
      if ($e) { ($t, $v) = @$e } else { $miss++; $v = $t eq "int[]" ? "{ }" : "0" }
      $cls{$c}{$n} = "        public static final $t $n = $v;\n" }
    (my $dir = "$gen/$p") =~ s{\.}{/}g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die;
    print $o "package $p;\n\npublic final class R {\n";
    for my $c (sort keys %cls) { print $o "    public static final class $c {\n", (map { $cls{$c}{$_} } sort keys %{$cls{$c}}), "    }\n" }
    print $o "}\n"; close $o }
  print "aapt: ", scalar(keys %done), " library R classes ($miss symbols not in the table: set to 0)\n";
' "$build/R.txt" "$gen"

cat > "$cfg/com/android/tools/test_config.properties" <<P
android_merged_manifest=$mod/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
P
echo "aapt: resource table $build/resources.ap_ ($(stat -c %s "$build/resources.ap_") bytes)"
