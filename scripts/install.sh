#!/bin/sh
# Runs the installers from their main() against the database that scripts/database.sh built:
# InstallRoi first, then those of the modules: web UI, protocols (they use the web UI's menu classes),
# address book, exeman and forum (they add to the protocols' settings).
# Each gets its installation files from the build's copy of src/main/resources/setup/<module>.
# Usage: scripts/install.sh                 (all, in this order)
#        scripts/install.sh INSTALLER-CLASS  (one, e.g. valdator.roi.installation.InstallRoi)
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/runtime-classpath.txt
CLASSPATH="target/classes:$(cat target/runtime-classpath.txt)"

install() {
	echo "== $1"
	java -cp "$CLASSPATH" valdator.roi.server.RunInstaller "$1" "target/classes/setup/$2"
}

if [ -n "$1" ]; then
	case "$1" in
		*.InstallRoi) install "$1" roi ;;
		*.InstallRoiWebUi) install "$1" roiwebui ;;
		*.InstallDesk4webAddress) install "$1" desk4web/address ;;
		*.InstallDesk4webExeMan) install "$1" desk4web/exeman ;;
		*.InstallDesk4webForum) install "$1" desk4web/forum ;;
		*.InstallRoiProtocols) install "$1" roiprotocols ;;
		*) echo "unknown installer $1" >&2; exit 1 ;;
	esac
	exit 0
fi
install valdator.roi.installation.InstallRoi roi
install valdator.roiwebui.installation.InstallRoiWebUi roiwebui
install valdator.roiprotocols.installation.InstallRoiProtocols roiprotocols
install valdator.desk4web.address.installation.InstallDesk4webAddress desk4web/address
install valdator.desk4web.exeman.installation.InstallDesk4webExeMan desk4web/exeman
install valdator.desk4web.forum.installation.InstallDesk4webForum desk4web/forum
