#!/bin/sh
# Starts Eclipse with this plug-in, the stand-in bundle and the example, from the bundle set that Tycho resolved
# for the tests (tests/target/work/configuration/config.ini, less the test-only bundles), on the workspace
# target/ide/workspace (or $IDE_WORKSPACE). Default application: the IDE workbench; arguments are passed on,
# such as: -application fr.ac6.platform.kernel.example <platform-dir> <kernel-name> <action>...
# Needs the README's build first, and a display.
set -eu
ROOT=$(cd "$(dirname "$0")" && pwd)
SRC="$ROOT/tests/target/work/configuration/config.ini"
IDE="$ROOT/target/ide"
[ -f "$SRC" ] || { echo "missing $SRC - run the README's build command first" >&2; exit 1; }
rm -rf "$IDE/configuration" && mkdir -p "$IDE/configuration"
awk '
  /^osgi\.dev=/ { next }
  /^osgi\.install\.area=/ { print "eclipse.application=org.eclipse.ui.ide.workbench"; next }
  /^osgi\.bundles=/ { sub(/^osgi\.bundles=/, ""); n = split($0, b, ","); out = ""
    for (i = 1; i <= n; i++) if (b[i] !~ /\/tests$/ && b[i] !~ /org\.eclipse\.tycho\.surefire/) out = out (out == "" ? "" : ",") b[i]
    print "osgi.bundles=" out; next }
  { print }' "$SRC" > "$IDE/configuration/config.ini"
# the Equinox launcher exits when the application ends
LAUNCHER=$(grep -o 'file\\:[^,]*org\.eclipse\.equinox\.launcher-[^,]*\.jar' "$SRC" | sed 's/^file\\://')
exec java ${IDE_VMARGS:-} -jar "$LAUNCHER" -install "$IDE" -configuration "$IDE/configuration" \
  -data "${IDE_WORKSPACE:-$IDE/workspace}" -consoleLog "$@"
